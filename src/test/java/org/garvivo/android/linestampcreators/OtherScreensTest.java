/*
 * Covers the settings screen, the More catalogue of quick-launch entries and the completion-rate
 * screen, each reached by clicks as a user would. The intent each click starts is fed back into
 * Robolectric to build the next screen. Effects are checked in PreferenceStore, in the applied
 * layout of notification 1, in alarms through GameTest.gachaAlarm, and in the started intents.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.garvivo.android.linestampcreators.service.MainService;
import org.garvivo.android.linestampcreators.ui.activity.CompleteRateActivity;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.MoreStampActivity;
import org.garvivo.android.linestampcreators.ui.activity.SelectStampActivity;
import org.garvivo.android.linestampcreators.ui.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class OtherScreensTest extends AppTestBase {
    private final PreferenceStore store = PreferenceStore.getInstance();

    private View quickLaunchExpanded() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is read afresh on each call, so after a settings change the check sees
        // the reposted layout.
        return shadowOf(nm).getNotification(1).bigContentView.apply(app, new FrameLayout(app));
    }

    /** The activity that `from` started, checked to be `expected`. */
    private static Intent started(Activity from, Class<?> expected) {
        // Returns the next started intent, failing the test unless it targets expected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int imageRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ImageItem)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingRowsStoreAndApplyEachChange() {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ButtonSetting).performClick();
        Activity setting = buildActivity(SettingActivity.class, started(main, SettingActivity.class)).setup().get();

        // The first tap turns quick launch off. The service stops itself, and destroying it, which
        // the test must do here, removes notification 1. The second tap starts MainService again.
        setting.findViewById(R.id.CheckQuickLaunch).performClick();
        assertFalse(store.isQuickLaunchEnabled());
        for (ServiceController<? extends Service> service : services) { // the host's part
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
        setting.findViewById(R.id.CheckQuickLaunch).performClick();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Radio 2 reposts ten items. Radio 3 reposts fifteen, and item 15's title comes from
        // selected slot index 14.
        setting.findViewById(R.id.RadioLine2).performClick();
        assertNotNull(quickLaunchExpanded().findViewById(R.id.LayoutItem10));
        assertNull(quickLaunchExpanded().findViewById(R.id.LayoutItem11));
        setting.findViewById(R.id.RadioLine3).performClick();
        assertEquals(app.getString(QuickLaunchRegistry.getInstance().getSelectedItems()[14].getTitleRes()),
                text(quickLaunchExpanded(), R.id.TextItem15));
        // The badge starts on, so one tap hides ImagePickup.
        setting.findViewById(R.id.CheckBadge).performClick();
        assertEquals(View.GONE, quickLaunchExpanded().findViewById(R.id.ImagePickup).getVisibility());

        // Sound starts on, so one tap turns it off.
        setting.findViewById(R.id.CheckSound).performClick();
        assertFalse(store.isSoundEnabled());

        store.setGameGachaStar(3);
        // With 3 stars, the first tap turns the gacha notification on and sets the alarm; the
        // second tap turns it off and cancels the alarm.
        setting.findViewById(R.id.CheckGachaNotification).performClick();
        assertNotNull(GameTest.gachaAlarm(app));
        setting.findViewById(R.id.CheckGachaNotification).performClick();
        assertNull(GameTest.gachaAlarm(app));

        // The review button stores the tapped flag and opens the app's store page.
        setting.findViewById(R.id.ButtonReview).performClick();
        assertTrue(store.isTappedReviewInSetting());
        assertEquals("market://details?id=org.garvivo.android.linestampcreators",
                shadowOf(setting).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreButtonListsCatalogueAndTapOpensEntry() {
        ComponentName cat = new ComponentName("org.garvivo.android.catlinestamp", "org.garvivo.android.catlinestamp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cat); // entry "1" is installed, "2" not
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cat, launcher);

        quickLaunchExpanded().findViewById(R.id.LayoutMore).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreStampActivity.class.getName(), intent.getComponent().getClassName());
        Activity more = buildActivity(MoreStampActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) more.findViewById(R.id.LayoutItems);
        // There are 50 rows, and row i shows key i, as the checks on rows 1, 2 and 49 bear out.
        assertEquals(50, rows.getChildCount());
        QuickLaunchRegistry registry = QuickLaunchRegistry.getInstance();
        assertEquals(app.getString(registry.getItem("49").getTitleRes()), text(rows.getChildAt(49), R.id.TextItem));
        // An installed entry shows its selected image, and an absent one its default image.
        assertEquals(registry.getItem("1").getSelectedImage(), imageRes(rows.getChildAt(1)));
        assertEquals(registry.getItem("2").getDefaultImage(), imageRes(rows.getChildAt(2)));

        rows.getChildAt(0).performClick();
        started(more, SelectStampActivity.class);
        rows.getChildAt(1).performClick();
        assertEquals("garvivo://quick_launch_cat", shadowOf(more).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true); // nothing handles garvivo://quick_launch_peso
        // The absent entry falls back to the download agreement. Unlike the notification item, its
        // package extra carries a referrer suffix.
        rows.getChildAt(2).performClick();
        Intent download = started(more, MainActivity.class);
        assertEquals("action_agree_download", download.getAction());
        assertEquals("org.garvivo.android.pesolinestamp&referrer=quick_launch_peso", download.getStringExtra("extra_packagename"));
    }

    @Test
    public void completionBarOpensRateAndClearsNewMarkerUntilRateRises() {
        ActivityController<MainActivity> stampBook = buildActivity(MainActivity.class).setup();
        View newMarker = stampBook.get().findViewById(R.id.ImageCompleteNew);
        assertEquals(View.VISIBLE, newMarker.getVisibility());
        stampBook.get().findViewById(R.id.LayoutCompleteRate).performClick();
        // Pausing lets the later resume re-evaluate the NEW marker.
        stampBook.pause();
        Activity rate = buildActivity(CompleteRateActivity.class, started(stampBook.get(), CompleteRateActivity.class)).setup().get();
        // 105 of 350 owned stamps is 30.0 %.
        assertEquals("30.0%", text(rate.getWindow().getDecorView(), R.id.TextRate));
        assertEquals("105 of 350 stamps collected", text(rate.getWindow().getDecorView(), R.id.TextCount));
        rate.finish();

        stampBook.resume();
        // After the rate screen has been seen at 30 %, the marker stays GONE.
        assertEquals(View.GONE, newMarker.getVisibility());
        for (int s = 3; s < 7; s++) {
            StampBook.getInstance().setCollected(0, s, true); // 109 of 350: 31 %
        }
        // Pause and resume re-evaluate the marker: 31 % is above the 30 % already seen, so it
        // shows again.
        stampBook.pause().resume();
        assertEquals(View.VISIBLE, newMarker.getVisibility());
    }
}
