/*
 * Wraps the checks and requests behind notification and exact-alarm permissions, and opens the
 * matching system settings screens when the user must grant them by hand. showPermissionDialog
 * ties these together: it explains the need for type 1 (notifications) or type 2 (exact alarms)
 * and, on confirm, opens the settings screen for that type. The notification and exact-alarm
 * openers fall back to the app details screen if their own screen cannot be started.
 */
package org.garvivo.android.linestampcreators;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Uses the application's AlarmManager and leaves the decision to AlarmHelper.
     */
    public static boolean canScheduleExactAlarms(Activity activity) {
        Application app = activity.getApplication();
        AlarmManager manager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
        return AlarmHelper.canScheduleExactAlarms(manager);
    }

    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The package is given as a fixed string, not read from the context as openAppSettings
            // does.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "org.garvivo.android.linestampcreators");
            // NEW_TASK is needed because callers may pass a non-activity context, such as the
            // application context from showPermissionDialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch( Exception e) {
            openAppSettings(context);
        }
    }

    public static void openExactAlarmSettings(Context context) {
        try {
            Intent intent = new Intent();
            // This settings action exists only from Android S; where it cannot be started, the
            // exception leads to the app details screen.
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch( Exception e) {
            openAppSettings(context);
        }
    }

    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void requestNotificationPermission(Activity activity) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so earlier
        // versions ask for nothing. A request made here reports back to the activity's
        // onRequestPermissionsResult with request code 100.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    100
            );
        }
    }

    public static void showPermissionDialog(Activity activity, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_permission, null);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setContentLayout(view);

        TextView messageTextView = view.findViewById(R.id.TextMessage);
        // Any type other than 1 or 2 keeps the layout's own message, and the request button then
        // only closes the dialog.
        if (type == 1) {
            messageTextView.setText(R.string.request_notification);
        } else if (type == 2) {
            messageTextView.setText(R.string.request_alarm_schedule);
        }

        view.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.ButtonRequestPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    openNotificationSettings(activity.getApplicationContext());
                } else if (type == 2) {
                    openExactAlarmSettings(activity.getApplicationContext());
                }
                dialog.cancel();
            }
        });
        dialog.show();
        // Sent on each show, whichever type is displayed.
        AnalyticsTracker.getInstance().sendEvent("dialog", "request_permission");
    }
}
