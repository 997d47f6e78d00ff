package org.garvivo.android.linestampcreators;

import android.app.Activity;

/**
 * On the stamp book's start, asks for exact alarms when they cannot be scheduled.
 */
public class StartupHelper {
    public void start(Activity activity) {
        if (!PermissionHelper.canScheduleExactAlarms(activity)) {
            // 2 is used where exact alarms are not allowed; SettingActivity passes 1 where
            // notifications are off.
            PermissionHelper.showPermissionDialog(activity, 2);
        }
    }
}
