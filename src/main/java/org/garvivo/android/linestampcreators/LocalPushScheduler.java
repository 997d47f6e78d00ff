/*
 * Runs a schedule of reminder notifications on one daily alarm: scheduleNextDay arms a broadcast
 * about a day ahead, and onAlarmTriggered cancels it, advances a status counter kept in
 * PreferenceStore once enough days have passed since the stored start time, shows a notification
 * built from stamps picked by StampBook.pickRandomUncollected, and arms the next day again. The
 * picked stamps are saved as text by saveBonusStamps so loadBonusStamps can read them back. Every
 * alarm call builds its PendingIntent through createAlarmIntent, which is what lets cancelAlarm
 * match the one that was set.
 */
package org.garvivo.android.linestampcreators;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.garvivo.android.linestampcreators.receiver.LineStampAlarmReceiver;

public class LocalPushScheduler {

    /**
     * Cancels any pending alarm; scheduleNextDay is what arms the next one.
     */
    public static void cancelAlarm(Context context) {
        new AlarmHelper(context).cancel(createAlarmIntent(context));
    }

    /**
     * Parses the text written by saveBonusStamps, four "creatorIndex,stampIndex" pairs joined by
     * "&", such as "2,5&0,1&3,3&1,7". Any other count of pairs, a pair without exactly two parts,
     * or a part that is not a number gives null rather than a partial list.
     */
    public static List<StampBook.StampPosition> loadBonusStamps() {
        List<StampBook.StampPosition> result = new ArrayList<>();
        String pref = PreferenceStore.getInstance().getBonusStamp();
        String values[] = pref.split("&");

        if (values.length == 4) {
            for(int i = 0; i < 4; i++) {
                String position[] = values[i].split(",");
                if (position.length != 2) {
                    return null;
                }

                try {
                    int creatorIndex = Integer.parseInt(position[0]);
                    int stampIndex = Integer.parseInt(position[1]);
                    StampBook.StampPosition pos = StampBook.getInstance().makePosition(creatorIndex, stampIndex);
                    result.add(pos);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return result;

        } else {
            return null;
        }
    }

    /**
     * The fixed receiver, action, package and request code 0 make every call describe the same
     * PendingIntent, and FLAG_UPDATE_CURRENT reuses it, so cancelling one built here cancels the
     * alarm armed with another.
     */
    public static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, LineStampAlarmReceiver.class);
        intent.setAction("org.garvivo.android.linestampcreators.alarm.BOUNS_NOTIFICATION");
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Compares against whole days in milliseconds, e.g. 3 days is 259,200,000 ms; Math.abs means a
     * clock set before the start time also counts as elapsed.
     */
    private static boolean isDaysElapsed(int days) {
        PreferenceStore pref = PreferenceStore.getInstance();
        long startTime = pref.getLocalPushStartTime();
        return Math.abs(System.currentTimeMillis()  - startTime) >= (1000L * 60 * 60 * 24 * days);
    }

    public static void recordDialogPush(int id) {
        AnalyticsTracker.getInstance().sendEvent("dialog", "local_push_"+id);
    }

    public static void recordNotificationPush(int id) {
        AnalyticsTracker.getInstance().sendEvent("notification", "local_push_"+id);
    }

    private static void showPush(Context context, int title, int text) {
        showBonusNotification(context, title, text, false);
    }

    /**
     * The picked list is read at indexes 0 to 3, so a non-null result needs at least four
     * positions; on null nothing is shown, saved or recorded.
     */
    private static void showBonusNotification(Context context, int title, int text, boolean isSingle) {
        List<StampBook.StampPosition> positions = StampBook.getInstance().pickRandomUncollected();
        if (positions != null) {
            // store bonus stamps
            saveBonusStamps(positions);

            List<Integer> stamps = new ArrayList<>();
            stamps.add(StampBook.stampImages[positions.get(0).creatorIndex][positions.get(0).stampIndex]);
            stamps.add(StampBook.stampImages[positions.get(1).creatorIndex][positions.get(1).stampIndex]);
            stamps.add(StampBook.stampImages[positions.get(2).creatorIndex][positions.get(2).stampIndex]);
            stamps.add(StampBook.stampImages[positions.get(3).creatorIndex][positions.get(3).stampIndex]);

            NotificationHelper.showBonusPush(context, "action_local_push_bouns", title, text, stamps, isSingle);

            // onAlarmTriggered sets the new status before calling here, so the event names the
            // stage just reached, e.g. local_push_3.
            recordNotificationPush(PreferenceStore.getInstance().getLocalPushStatus());
        }
    }

    public static void resetAlarm(Context context) {
        cancelAlarm(context);

        // set next day task for another triggering point
        scheduleNextDay(context);
    }

    /**
     * Elapsed time is always measured from the one stored start time, not from the last push:
     * status 1 waits for 3 days, 3 for 7, 7 for 14, 14 for 28, and from 28 on each stage adds 15,
     * so 28 becomes 43, then 58. Until the time comes the status stays and the alarm is just
     * re-armed.
     */
    public static void onAlarmTriggered(Context context) {
        cancelAlarm(context);

        PreferenceStore pref = PreferenceStore.getInstance();
        int notificationStatus = pref.getLocalPushStatus();
        if (notificationStatus == 0) {
            pref.setLocalPushStatus(1);
            showPush(context, R.string.notification_1day_title, R.string.notification_1day_text);

        } else if (notificationStatus == 1) {
            if (isDaysElapsed(3)) {
                pref.setLocalPushStatus(3);
                showPush(context, R.string.notification_local_push_title, R.string.notification_local_push_text);
            }

        } else if (notificationStatus == 3) {
            if (isDaysElapsed(7)) {
                pref.setLocalPushStatus(7);
                showPush(context, R.string.notification_local_push_title, R.string.notification_local_push_text);
            }

        } else if (notificationStatus == 7) {
            if (isDaysElapsed(14)) {
                pref.setLocalPushStatus(14);
                showPush(context, R.string.notification_local_push_title, R.string.notification_local_push_text);
            }

        } else if (notificationStatus == 14) {
            if (isDaysElapsed(28)) {
                pref.setLocalPushStatus(28);
                showPush(context, R.string.notification_local_push_title, R.string.notification_local_push_text);
            }

        } else if (notificationStatus >= 28) {
            int nextDays = notificationStatus + 15;
            if (isDaysElapsed(nextDays)) {
                pref.setLocalPushStatus(nextDays);
                showBonusNotification(context, R.string.notification_local_push_title, R.string.notification_local_push_1_text, true);
            }
        } else {
            // Any status not listed, such as 2 or 20, returns after the cancel above, so no
            // further alarm is armed.
            return;
        }

        // reschedule next day task
        scheduleNextDay(context);
    }

    /**
     * Writes the format loadBonusStamps reads, with "&" only between pairs, so four positions give
     * four pairs.
     */
    private static void saveBonusStamps(List<StampBook.StampPosition> positions) {
        int count = positions.size();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < count; i++) {
            StampBook.StampPosition pos = positions.get(i);
            sb.append(pos.creatorIndex + "," + pos.stampIndex);
            if (i != count-1) {
                sb.append("&");
            }
        }

        PreferenceStore.getInstance().setBonusStamp(sb.toString());
    }

    public static void scheduleNextDay(Context context) {
        // 86,400,000 ms, computed in int, still fits below the int limit before widening to long.
        long triggerAt = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
        AlarmHelper helper = new AlarmHelper(context);
        helper.set(AlarmManager.RTC_WAKEUP, triggerAt, createAlarmIntent(context));
    }
}
