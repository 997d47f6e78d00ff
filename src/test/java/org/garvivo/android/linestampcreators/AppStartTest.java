/*
 * Checks the state that app start leaves behind, once AppTestBase has run the Application and
 * started the requested services. It covers both notification channels, the loaded stamp book, the
 * stored local-push start time, the foreground quick-launch notification and the scheduled
 * local-push alarm.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class AppStartTest extends AppTestBase {

    @Test
    public void startSetsUpChannelsStampBookQuickLaunchAndLocalPushAlarm() {
        assertTrue(app instanceof LineStampApplication);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("channel_id"));
        assertNotNull(nm.getNotificationChannel("channel_id_stamp"));
        // columns 0 to 2 of every creator are owned from the start
        assertEquals(105, StampBook.getInstance().countCollected());
        // A positive value shows that start stored the local-push start time.
        assertTrue(PreferenceStore.getInstance().getLocalPushStartTime() > 0);
        // the quick-launch service runs in the foreground with notification 1
        assertNotNull(shadowOf(nm).getNotification(1));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must carry the PendingIntent that createAlarmIntent builds,
        // which shows that the alarm set at start is the local-push one.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(LocalPushScheduler.createAlarmIntent(app), alarm.operation);
    }
}
