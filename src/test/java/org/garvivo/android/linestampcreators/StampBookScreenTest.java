/*
 * Exercises MainActivity as the stamp book: creator pages and covers, the history page, the send
 * dialog and its share intent, the store and Twitter cells, timed stamp collection, entry from
 * quick launch and pushes, star recovery, and the settings NEW marker. Each test seeds
 * PreferenceStore or StampBook, launches MainActivity through Robolectric, taps views, and checks
 * visibility, images, started intents and stored values. Tests that write raw preference keys call
 * reloadStampBook so StampBook rereads them.
 */
package org.garvivo.android.linestampcreators;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.garvivo.android.linestampcreators.ui.activity.CompleteRateActivity;
import org.garvivo.android.linestampcreators.ui.activity.GameActivity;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.SelectStampActivity;
import org.garvivo.android.linestampcreators.ui.activity.SettingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StampBookScreenTest extends AppTestBase {
    private static final long MINUTE = 60000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /**
     * The default locale is captured per test instance and restored afterwards, because the
     * send-dialog test switches to Japan.
     */
    private final Locale locale = Locale.getDefault();
    private final PreferenceStore prefs = PreferenceStore.getInstance();

    @Before
    public void allowExactAlarms() {
        // Without it StartupHelper shows its permission dialog first at every start.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private ActivityController<MainActivity> launcher() {
        // A launch as from the home screen, with ACTION_MAIN.
        return launch(new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN));
    }

    private Activity launch() {
        return launcher().get();
    }

    /**
     * Returns the latest dialog. That may be an older dialog, or null when none has shown, which
     * the covered-stamp test relies on.
     */
    private Dialog tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the activity intent the tap started, or null if it started none.
     */
    private Intent tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        return nextStarted();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int vis(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int imageRes(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertTop(int creator, int stamp) {
        StampBook.StampPosition top = StampBook.getInstance().getHistoryAt(0);
        // Comparing as "creator,stamp" strings lets a failure show both indices.
        assertEquals(creator + "," + stamp, top.creatorIndex + "," + top.stampIndex);
    }

    /** Sends it as the system does; returns the activity intent it started. */
    private Intent send(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        // Idling lets a broadcast target of the PendingIntent run before started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void launcherOpensOnCreatorOneWithCoversOnLockedStampsAndStoreCells() {
        Activity a = launch();
        // The launcher opens on creator 1.
        assertEquals(VISIBLE, vis(a, R.id.ViewHeaderUnder01));
        assertEquals("Creator 1 stamps", text(a, R.id.TextTitle));
        assertEquals("(c) Creator 1", text(a, R.id.TextCopyright));
        for (int i = 1; i <= 10; i++) {
            int cover = app.getResources().getIdentifier(String.format("ViewCover%02d", i), "id", app.getPackageName());
            // Columns 1 to 3 are owned from the start and uncovered. Columns 4 to 10 are covered.
            assertEquals("column " + i, i <= 3 ? INVISIBLE : VISIBLE, vis(a, cover));
        }
        // Cells 11 and 12 are the creator's store and Twitter cells, not stamps.
        assertEquals(R.drawable.img_line_01, imageRes(a, R.id.ImageContent11));
        assertEquals(R.drawable.img_twitter_01, imageRes(a, R.id.ImageContent12));
        // 105 of 350 owned is more than the never-seen rate
        assertEquals(VISIBLE, vis(a, R.id.ImageCompleteNew));
        assertEquals(VISIBLE, vis(a, R.id.ImageAd));
    }

    @Test
    public void tappingHeadersSwitchesAndSavesPageClearsNewMarkerAndShowsHistory() {
        // Creator index 1 is header 02. recordHistory puts (4,1) first in the history.
        prefs.setNewCreator(1, true);
        StampBook.getInstance().recordHistory(4, 1);
        Activity a = launch();
        assertEquals(VISIBLE, vis(a, R.id.ImageHeaderNew02));
        tap(a, R.id.LayoutHeader02);
        assertEquals("(c) Creator 2", text(a, R.id.TextCopyright));
        // The header position stores creator 2 as 2. The history page is 0.
        assertEquals(2, prefs.getHeaderPosition());
        assertEquals(GONE, vis(a, R.id.ImageHeaderNew02));
        assertFalse(prefs.isNewCreator(1));
        tap(a, R.id.LayoutHeaderHistory);
        assertEquals(0, prefs.getHeaderPosition());
        // In history, slot 01 shows the recorded stamp and slot 02 an empty BitmapDrawable. Slots
        // carry no cover, even empty ones.
        assertEquals(StampBook.stampImages[4][1], imageRes(a, R.id.ImageContent01));
        assertNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.ImageContent02)).getDrawable()).getBitmap());
        assertEquals(INVISIBLE, vis(a, R.id.ViewCover05));
    }

    @Test
    public void sendDialogStepsThroughStampsSharesPngRecordsHistoryAndShowsMissWithoutReceiver() throws Exception {
        Activity a = launch();
        // Cell 02 is column 2, so a left arrow shows. One step right reaches column 3, the last
        // owned, where the right arrow hides.
        Dialog d = tap(a, R.id.LayoutContent02);
        assertEquals(VISIBLE, vis(d, R.id.ButtonScrollLeft));
        d.findViewById(R.id.ButtonScrollRight).performClick();
        assertEquals(INVISIBLE, vis(d, R.id.ButtonScrollRight));
        // Sending shares a decodable PNG through a content URI of this app. It puts (0,2) at the
        // top of the history and closes the dialog, while the activity stays open.
        Intent share = tap(d, R.id.ButtonSend);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + app.getPackageName(), uri.getScheme() + "://" + uri.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)));
        assertTop(0, 2);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        // Under the Japan locale the dialog offers LINE and Other instead of Send. Once unhandled
        // intents would throw, tapping LINE with no LINE app shows the "Miss!" toast.
        Locale.setDefault(Locale.JAPAN);
        shadowOf(app).checkActivities(true);
        d = tap(a, R.id.LayoutContent01);
        assertNull(d.findViewById(R.id.ButtonSend));
        assertNotNull(d.findViewById(R.id.ButtonOther));
        d.findViewById(R.id.ButtonLine).performClick();
        assertEquals("Miss!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeAndTwitterCellsAskFirstThenOpenTheCreatorsPages() {
        Activity a = launch();
        Dialog store = tap(a, R.id.LayoutContent11);
        // Each cell asks first, and Yes opens the page numbered for creator 1.
        assertEquals(Uri.parse("https://store.line.me/stickershop/author/01"), tap(store, R.id.ButtonYes).getData());
        assertFalse(store.isShowing());
        Dialog twitter = tap(a, R.id.LayoutContent12);
        assertEquals(Uri.parse("https://twitter.com/creator_01"), tap(twitter, R.id.ButtonYes).getData());
    }

    @Test
    public void stampWithExpiredTimerIsCollectedOnResumeShownAndItsCreatorMarkedNew() throws Exception {
        // The timer for (2,5) started an hour ago. After the reload, launching collects that
        // stamp, shows it in a dialog, and marks creator index 2 (header 03) as new.
        prefs.putLong("pref_stamp_get_time_2_5", System.currentTimeMillis() - 60 * MINUTE);
        reloadStampBook();
        Activity a = launch();
        assertTrue(StampBook.getInstance().isCollected(2, 5));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(VISIBLE, vis(d, R.id.LayoutContent01));
        ImageView shown = (ImageView) d.findViewById(R.id.ImageContent01);
        assertEquals(StampBook.stampImages[2][5], shadowOf(shown.getDrawable()).getCreatedFromResId());
        assertEquals(VISIBLE, vis(a, R.id.ImageHeaderNew03));
        assertTrue(prefs.isNewCreator(2));
    }

    @Test
    public void settingsCompletionBarAndGameButtonOpenTheirScreens() {
        Activity a = launch();
        // Each of these taps starts its screen rather than opening a dialog.
        tap(a, R.id.ButtonSetting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(a, R.id.LayoutCompleteRate);
        assertEquals(CompleteRateActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(a, R.id.ButtonGame);
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // The quick-launch cell of this app opens SelectStampActivity, which closes after a
    // send; the cell of an app not installed asks before opening its download page.
    @Test
    public void quickLaunchCellsOpenClosingStampPickerAndDownloadAgreement() throws Exception {
        View expanded = notification(1).bigContentView.apply(app, new FrameLayout(app));
        expanded.findViewById(R.id.LayoutItem01).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectStampActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectStampActivity.class, pick).setup().get();
        tap(tap(select, R.id.LayoutContent01), R.id.ButtonSend);
        // The picker finishes after a send, returning to wherever it was opened from.
        assertTrue(select.isFinishing());

        expanded.findViewById(R.id.LayoutItem02).performClick();
        // The cat app is absent here, so item 02 starts MainActivity. The resulting dialog's Yes
        // opens the market page.
        launch(nextStarted());
        Intent market = tap(ShadowDialog.getLatestDialog(), R.id.ButtonYes);
        assertEquals(Uri.parse("market://details?id=org.garvivo.android.catlinestamp"), market.getData());
    }

    // A bonus push collects its four stamps (a single push the first only) and offers
    // them for sending; a second push reaches the open screen as a new intent.
    @Test
    public void bonusPushCollectsItsStampsAndOpensSendDialog() {
        // Bonus pairs are "creator,stamp" joined by "&". A full push collects all four, so the
        // dialog can scroll right.
        prefs.setBonusStamp("3,5&4,6&5,7&6,8");
        Intent push = new Intent(app, MainActivity.class).setAction("action_local_push_bouns");
        ActivityController<MainActivity> c = launch(push.putExtra("extra_key_is_single", false));
        StampBook book = StampBook.getInstance();
        assertTrue(book.isCollected(3, 5) && book.isCollected(4, 6) && book.isCollected(5, 7) && book.isCollected(6, 8));
        assertEquals(VISIBLE, vis(ShadowDialog.getLatestDialog(), R.id.ButtonScrollRight));

        prefs.setBonusStamp("7,5&8,6&9,7&10,8");
        // newIntent delivers the push to the open screen. Single mode collects only the first
        // pair, so there is no right arrow.
        c.newIntent(new Intent(push).putExtra("extra_key_is_single", true));
        assertTrue(book.isCollected(7, 5));
        assertFalse(book.isCollected(8, 6));
        assertEquals(INVISIBLE, vis(ShadowDialog.getLatestDialog(), R.id.ButtonScrollRight));
    }

    // The gacha alarm's notification opens the game.
    @Test
    public void gachaNotificationOpensTheGame() throws Exception {
        prefs.setGameGachaStar(2);
        AppLauncher.scheduleGachaNotification(app);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        send(shadowOf(am).getNextScheduledAlarm().operation);
        // The gacha notification opens MainActivity, and MainActivity in turn starts GameActivity.
        launch(send(notification(2).contentIntent));
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Rule: a covered stamp opens nothing; once collected it loses the cover on the next resume
    // and opens the send dialog at its place in the creator's row.
    @Test
    public void lockedStampIsCoveredAndInertUntilCollected() {
        ActivityController<MainActivity> c = launcher();
        Activity a = c.get();
        // Column 5 is covered, so the tap opens no dialog; none has shown yet, so the result is
        // null.
        assertNull(tap(a, R.id.LayoutContent05));
        StampBook.getInstance().setCollected(0, 4, true);
        // Pause and resume uncover (0,4). Column 5 is then the last owned one, so the left arrow
        // shows and the right one hides.
        c.pause().resume();
        assertEquals(INVISIBLE, vis(a, R.id.ViewCover05));
        Dialog d = tap(a, R.id.LayoutContent05);
        assertEquals(VISIBLE, vis(d, R.id.ButtonScrollLeft));
        assertEquals(INVISIBLE, vis(d, R.id.ButtonScrollRight));
    }

    // Rule: a history slot after an empty one opens its own stamp; an empty slot does nothing.
    @Test
    public void historySlotAfterEmptySlotOpensItsOwnStamp() throws Exception {
        // History slots 1 and 2 are written directly, leaving slot 0 empty. On the history page
        // cell 01 opens nothing, and cell 03 sends (7,8), which then tops the history.
        prefs.putInt("pref_history_creator_1", 5);
        prefs.putInt("pref_history_stamp_1", 6);
        prefs.putInt("pref_history_creator_2", 7);
        prefs.putInt("pref_history_stamp_2", 8);
        prefs.setHeaderPosition(0);
        reloadStampBook();
        Activity a = launch();
        assertNull(tap(a, R.id.LayoutContent01));
        tap(tap(a, R.id.LayoutContent03), R.id.ButtonSend);
        assertTop(7, 8);
    }

    // Rule: a star per five minutes, the remainder kept; at five stars banked time is dropped.
    @Test
    public void starsRecoverFromElapsedTimeAndFullStarsDropBankedTime() {
        ActivityController<MainActivity> c = launcher();
        Activity a = c.get();
        prefs.setGameGachaStar(2);
        prefs.setRecoverTimeForStar(0);
        // Eleven minutes recover two stars, 2 to 4, and bank the leftover minute. The upper bound
        // allows for time that passes during the test.
        prefs.setLastLaunchTime(System.currentTimeMillis() - 11 * MINUTE);
        c.pause().resume();
        assertEquals(VISIBLE, vis(a, R.id.ImageStar4));
        assertEquals(GONE, vis(a, R.id.ImageStar5));
        long remainder = prefs.getRecoverTimeForStar();
        assertTrue("remainder " + remainder, remainder >= MINUTE && remainder < 2 * MINUTE);

        prefs.setGameGachaStar(5);
        prefs.setRecoverTimeForStar(3 * MINUTE);
        // At five stars, the banked three minutes are reset to 0.
        c.pause().resume();
        assertEquals(0, prefs.getRecoverTimeForStar());
        assertEquals(VISIBLE, vis(a, R.id.ImageStar5));
    }

    // Rule: the settings NEW marker shows five days after the last settings tap, a tap clears
    // it, and it never shows once review was tapped.
    @Test
    public void settingsNewMarkerShowsAfterFiveDaysUnlessReviewWasTapped() {
        long now = System.currentTimeMillis();
        // Four days since the last settings tap keeps the marker hidden. Six days shows it, and
        // the tap hides it and stores the current time.
        prefs.setLastSettingTapTime(now - 4 * DAY);
        assertEquals(GONE, vis(launch(), R.id.ImageSettingNew));

        prefs.setLastSettingTapTime(now - 6 * DAY);
        Activity a = launch();
        assertEquals(VISIBLE, vis(a, R.id.ImageSettingNew));
        tap(a, R.id.ButtonSetting);
        assertEquals(GONE, vis(a, R.id.ImageSettingNew));
        assertTrue(prefs.getLastSettingTapTime() >= now);

        prefs.setLastSettingTapTime(now - 6 * DAY);
        // Once review was tapped, the marker stays hidden even after six days.
        prefs.setTappedReviewInSetting(true);
        assertEquals(GONE, vis(launch(), R.id.ImageSettingNew));
    }
}
