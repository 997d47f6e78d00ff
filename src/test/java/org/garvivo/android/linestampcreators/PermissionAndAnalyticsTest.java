/*
 * Checks the permission prompts that appear at start and in settings, and checks that sending a
 * stamp logs analytics lines under the "Analytics" tag. Dialogs are taken from ShadowDialog's
 * latest dialog and identified by their message text.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PermissionAndAnalyticsTest extends AppTestBase {

    private Dialog latestDialogWithMessage(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the message makes the test fail right here if some other dialog is on top.
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(R.id.TextMessage)).getText().toString());
        return dialog;
    }

    @Test
    public void startAsksForNotificationsAndExactAlarmsAndSettingsAskForDisabledNotifications() {
        // With exact alarms denied, starting MainActivity requests POST_NOTIFICATIONS and shows
        // the alarm-schedule dialog. That dialog's button opens the system's exact-alarm settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        latestDialogWithMessage(R.string.request_alarm_schedule).findViewById(R.id.ButtonRequestPermission).performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());

        // With notifications disabled, turning on the gacha notification shows the notification
        // request dialog, which ButtonClose dismisses.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SettingActivity setting = buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.CheckGachaNotification).performClick();
        Dialog dialog = latestDialogWithMessage(R.string.request_notification);
        dialog.findViewById(R.id.ButtonClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sendingAStampRecordsItsViewAndEvent() {
        // Exact alarms are allowed so that no permission dialog covers the send dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LayoutContent01).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonSend).performClick();
        // ShadowLog keeps the Log calls for the tag, and its text is searched for the view and
        // event lines.
        String logs = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(logs.contains("view dialog send_icon"));
        assertTrue(logs.contains("event button send_other_en"));
    }
}
