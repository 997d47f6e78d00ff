/*
 * Checks the background jobs: notification 1 of the quick-launch service, notification 2 from the
 * gacha alarm, the stage handling and bonus notification 300 of the daily local-push alarm,
 * QuickLaunchReceiver broadcasts, and stopping the service. Notifications are inspected by
 * applying their expanded RemoteViews to a FrameLayout and clicking the resulting views. Alarms
 * are fired by sending their PendingIntent and then idling the main looper so the receiver runs.
 * The first entry of services is treated as the quick-launch service.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import org.garvivo.android.linestampcreators.receiver.QuickLaunchReceiver;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.MoreStampActivity;
import org.garvivo.android.linestampcreators.ui.activity.SelectStampActivity;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The jobs of the quick-launch service, the alarm receiver and the quick-launch receiver. */
public class NotificationJobsTest extends AppTestBase {

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The quick-launch service posts notification 1 again, as on each start command. */
    private View repostQuickLaunch(int startId) {
        // Reruns the start command of the first created service, which rebuilds notification 1
        // from the current preferences.
        services.get(0).startCommand(0, startId);
        // Applying bigContentView inflates real views, so their ids, drawables and click intents
        // can be checked.
        return notifications().getNotification(1).bigContentView.apply(app, new FrameLayout(app));
    }

    private int imageOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a view of the applied notification and returns the activity it started. */
    private Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertTapOpensMainActivityWith(Notification notification, String action) throws Exception {
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(action, opened.getAction());
    }

    private void fireNextAlarm() throws Exception {
        alarms().getNextScheduledAlarm().operation.send();
        // Idling delivers the broadcast sent by the alarm's PendingIntent, so its receiver has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickLaunchNotificationFollowsTypeInstalledAppsBadgeAndTapTargets() throws Exception {
        ComponentName cats = new ComponentName("org.garvivo.android.catlinestamp", "org.garvivo.android.catlinestamp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity so the cat package counts as installed. The peso package
        // stays absent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cats);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cats, launcher);
        PreferenceStore store = PreferenceStore.getInstance();

        // Type 2 shows ten items: item 10 exists, item 11 does not, and the badge is on by
        // default.
        store.setQuickLaunchType(2);
        View two = repostQuickLaunch(2);
        assertEquals(1, shadowOf(services.get(0).get()).getLastForegroundNotificationId());
        assertEquals(R.drawable.img_quick_launch_shirokuma_off, imageOf(two, R.id.ImageItem10));
        assertNull(two.findViewById(R.id.ImageItem11));
        assertEquals(View.VISIBLE, two.findViewById(R.id.ImagePickup).getVisibility());

        store.setQuickLaunchType(3);
        // Type 3 shows fifteen items. Turning the badge off makes ImagePickup GONE.
        store.setQuickLaunchBadge47Enabled(false);
        View three = repostQuickLaunch(3);
        assertEquals(R.drawable.img_quick_launch_aikyoukuma_off, imageOf(three, R.id.ImageItem15));
        assertEquals(View.GONE, three.findViewById(R.id.ImagePickup).getVisibility());
        // The installed cat app shows its own image, while the absent peso app shows its "_off"
        // image.
        assertEquals(R.drawable.img_quick_launch_cats, imageOf(three, R.id.ImageItem02));
        assertEquals(R.drawable.img_quick_launch_pesoguin_off, imageOf(three, R.id.ImageItem03));

        // Item 01 opens this app's stamp picker, and installed item 02 opens its garvivo link.
        // Absent item 03 goes to MainActivity with the download action and its bare package name.
        // More opens the catalogue.
        assertEquals(SelectStampActivity.class.getName(), tap(three, R.id.LayoutItem01).getComponent().getClassName());
        assertEquals("garvivo://quick_launch_cat", tap(three, R.id.LayoutItem02).getDataString());
        Intent download = tap(three, R.id.LayoutItem03);
        assertEquals(MainActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("action_agree_download", download.getAction());
        assertEquals("org.garvivo.android.pesolinestamp", download.getStringExtra("extra_packagename"));
        assertEquals(MoreStampActivity.class.getName(), tap(three, R.id.LayoutMore).getComponent().getClassName());
    }

    @Test
    public void gachaAlarmShowsGachaNotificationThatOpensMainActivity() throws Exception {
        // With 3 stars there is recovery time left, so scheduleGachaNotification sets an alarm.
        PreferenceStore.getInstance().setGameGachaStar(3);
        AppLauncher.scheduleGachaNotification(app);
        // 10 minutes away, the gacha alarm goes off before the daily local-push alarm
        fireNextAlarm();

        // Gacha notifications use id 2, separate from quick launch's id 1.
        Notification gacha = notifications().getNotification(2);
        assertTapOpensMainActivityWith(gacha, "action_launch_from_gacha_notification");
    }

    @Test
    public void localPushAlarmAdvancesStagePostsBonusAndSetsNextDay() throws Exception {
        // the daily alarm goes off a day after the app's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        long firedAt = System.currentTimeMillis();
        fireNextAlarm();

        // Firing moves the stage from 0 to 1 and posts the bonus as notification 300.
        assertEquals(1, PreferenceStore.getInstance().getLocalPushStatus());
        // The next alarm is set one day after the firing. Subtracting 86400000 ms must therefore
        // land between the time before firing and now.
        long nextAt = alarms().peekNextScheduledAlarm().triggerAtTime - 86400000L;
        assertTrue(nextAt >= firedAt && nextAt <= System.currentTimeMillis());
        Notification bonus = notifications().getNotification(300);
        assertTapOpensMainActivityWith(bonus, "action_local_push_bouns");
    }

    @Test
    public void preAndroid12QuickLaunchBroadcastOpensEntryOrMoreList() {
        // An explicit broadcast to the receiver, followed by an idle so it is delivered.
        app.sendBroadcast(new Intent(app, QuickLaunchReceiver.class).setAction("action_quick_launch_0"));
        shadowOf(Looper.getMainLooper()).idle();
        // started from a receiver without FLAG_ACTIVITY_NEW_TASK, startActivity would throw
        assertEquals(SelectStampActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(app, QuickLaunchReceiver.class).setAction("action_quick_launch_more"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MoreStampActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopMainServiceStopsServiceAndRemovesNotification() {
        // stopMainService makes the service stop itself, but Robolectric does not destroy it;
        // notification 1 is gone only after destroy runs.
        AppLauncher.stopMainService();
        // the host's part: a service that stopped itself is destroyed
        ServiceController<? extends Service> service = services.get(0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        assertNull(notifications().getNotification(1));
    }

    @Test
    public void localPushStageNotDueShowsNothingAndUnknownStageEndsDailyChecks() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setLocalPushStatus(1);
        // Stage 1 with a start time of now is not due yet: the alarm posts nothing and keeps the
        // stage.
        store.setLocalPushStartTime(System.currentTimeMillis());
        fireNextAlarm();
        assertNull(notifications().getNotification(300));
        assertEquals(1, store.getLocalPushStatus());

        // At stage 2 the receiver schedules no further alarm, which ends the daily checks.
        store.setLocalPushStatus(2);
        fireNextAlarm();
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
