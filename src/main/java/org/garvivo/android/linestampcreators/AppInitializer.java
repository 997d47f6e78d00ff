package org.garvivo.android.linestampcreators;

import android.app.Activity;

/**
 * First-screen set-up: asks for the notification permission.
 */
public class AppInitializer {
    /**
     * Only notifications are asked for here; StartupHelper asks for exact alarms.
     */
    public static void initialize(Activity activity) {
        PermissionHelper.requestNotificationPermission(activity);
    }
}
