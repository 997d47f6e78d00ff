package org.garvivo.android.linestampcreators;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Sets and cancels alarms through AlarmManager; an alarm is exact when the system allows it, else
 * inexact.
 */
public class AlarmHelper {
    private AlarmManager manager;

    public AlarmHelper(Context context) {
        this.manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * From API 31 exact alarms need the user's permission; before that they are always allowed.
     */
    public static boolean canScheduleExactAlarms(AlarmManager manager) {
        // canScheduleExactAlarms exists only from API 31, so older systems must not reach the call
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return manager.canScheduleExactAlarms();
    }

    /**
     * When exact alarms are not allowed, the system may deliver the alarm later than
     * triggerAtMillis.
     */
    public void set(int type, long triggerAtMillis, PendingIntent operation) {
        if (canScheduleExactAlarms(manager)) {
            manager.setExact(type, triggerAtMillis, operation);
        } else {
            manager.set(type, triggerAtMillis, operation);
        }
    }

    /**
     * Cancels alarms whose PendingIntent matches operation, whether they were set exact or not.
     */
    public void cancel(PendingIntent operation) {
        manager.cancel(operation);
    }
}
