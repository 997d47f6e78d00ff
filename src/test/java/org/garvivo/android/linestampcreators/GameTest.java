/*
 * Drives the gacha game screen through Robolectric: the star count, hits and misses from
 * StampBook.drawStamp, the pity rule after ten straight misses, the lifetime of the sound players,
 * and the gacha alarm. State passes through the PreferenceStore and StampBook singletons, which
 * each test seeds before it builds or reaches GameActivity. The static gachaAlarm helper is shared
 * with OtherScreensTest.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.garvivo.android.linestampcreators.ui.activity.GameActivity;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class GameTest extends AppTestBase {
    private final PreferenceStore store = PreferenceStore.getInstance();

    /** The alarm AppLauncher.scheduleGachaNotification sets, or null. */
    static ScheduledAlarm gachaAlarm(Context app) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are matched by the action suffix of the saved intent, so other alarms such as
            // the daily one are skipped. The first match is returned.
            if (shadowOf(a.operation).getSavedIntent().getAction().endsWith(".alarm.GACHA_NOTIFICATION")) {
                return a;
            }
        }
        return null;
    }

    private Activity openGameFrom(MainActivity main) {
        main.findViewById(R.id.ButtonGame).performClick();
        // The game is built from the intent MainActivity actually started, so any extras it passes
        // reach GameActivity.
        return buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Activity draw(Activity game) {
        game.findViewById(R.id.ButtonDraw).performClick();
        return game;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int id(String format, int n) {
        // Resolves numbered view ids by name, counted from 01. For example, creatorIndex 2 gives
        // "LayoutHeader03".
        return app.getResources().getIdentifier(String.format(format, n), "id", app.getPackageName());
    }

    @Test
    public void gameButtonOpensGameWithCurrentStarCount() {
        store.setGameGachaStar(2);
        store.setLastLaunchTime(System.currentTimeMillis()); // no star recovers meanwhile
        assertEquals("Stars: 2", text(openGameFrom(buildActivity(MainActivity.class).setup().get()), R.id.TextStar));
    }

    @Test
    public void hitCollectsStampShownUncoveredInStampBook() {
        store.setContinuouslyLose(10); // pity: this draw hands out an uncollected stamp whatever happens
        ActivityController<MainActivity> stampBook = buildActivity(MainActivity.class).setup();
        Activity game = openGameFrom(stampBook.get());
        // Pausing the stamp book lets the later resume run its refresh, which is what uncovers the
        // won stamp.
        stampBook.pause();
        draw(game);
        assertEquals(app.getString(R.string.game_hit), text(game, R.id.TextResult));
        // A draw spends one star: the default five shows as 4 afterwards.
        assertEquals("Stars: 4", text(game, R.id.TextStar));
        StampBook book = StampBook.getInstance();
        // 35 creators each own columns 0 to 2 at the start, 105 stamps in all, so one win makes
        // 106.
        assertEquals(106, book.countCollected());
        StampBook.StampPosition won = null;
        for (StampBook.StampPosition p : book.listCollected()) {
            won = p.stampIndex > 2 ? p : won; // columns 0 to 2 were owned from the start
        }
        ImageView image = (ImageView) game.findViewById(R.id.ImageResult);
        // The result image is the won stamp's entry in stampImages, indexed by creator and then
        // column.
        assertEquals(StampBook.stampImages[won.creatorIndex][won.stampIndex], shadowOf(image.getDrawable()).getCreatedFromResId());

        game.finish();
        stampBook.resume();
        stampBook.get().findViewById(id("LayoutHeader%02d", won.creatorIndex + 1)).performClick();
        assertEquals(View.INVISIBLE, stampBook.get().findViewById(id("ViewCover%02d", won.stampIndex + 1)).getVisibility());
    }

    @Test
    public void ownedDrawsMissRaiseStreakAndAfterTenTheNextHandsOutStamp() {
        StampBook book = StampBook.getInstance();
        // With columns 3 to 9 filled for every creator and (5,0) then cleared, (5,0) is the only
        // stamp not owned. A draw that is not forced by pity therefore misses.
        for (int c = 0; c < 35; c++) {
            for (int s = 3; s < 10; s++) {
                book.setCollected(c, s, true); // randomStamp can only draw owned stamps now
            }
        }
        book.setCollected(5, 0, false);
        // Nine misses so far: this draw is the tenth, still a miss, and it raises the streak to
        // 10. The next draw meets the pity threshold, must hand out (5,0), and resets the streak
        // to 0.
        store.setContinuouslyLose(9);
        Activity game = draw(buildActivity(GameActivity.class).setup().get());
        assertEquals(app.getString(R.string.game_miss), text(game, R.id.TextResult));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ImageResult).getVisibility());
        assertEquals(10, store.getContinuouslyLose());
        assertFalse(book.isCollected(5, 0));

        draw(game);
        assertEquals(app.getString(R.string.game_hit), text(game, R.id.TextResult));
        assertTrue(book.isCollected(5, 0));
        assertEquals(0, store.getContinuouslyLose());
    }

    @Test
    public void soundsOfADrawAreReleasedWhenFreshPlayersReplaceThem() {
        // Every media source reports a 1000 ms duration, so prepared players can play through and
        // complete.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the code creates, so the test can later count how many reached
        // END.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        GachaSoundPlayer.getInstance().loadSounds(app); // as the app's start does, now that the tones can play
        store.setSoundEnabled(true);
        store.setContinuouslyLose(10);
        Activity game = draw(buildActivity(GameActivity.class).setup().get()); // pity: hit sound
        for (int c = 0; c < 35; c++) {
            for (int s = 0; s < 10; s++) {
                StampBook.getInstance().setCollected(c, s, true);
            }
        }
        draw(game); // nothing left to win: end sound
        // Two seconds of main-looper time outlast the 1000 ms tones, so the completion callbacks
        // run and the players that were swapped out get released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int live = 0;
        for (MediaPlayer player : players) {
            live += shadowOf(player).getState() == ShadowMediaPlayer.State.END ? 0 : 1;
        }
        // Eight players were created and only four remain unreleased, so every player that was
        // replaced reached END.
        assertEquals(8, players.size());
        assertEquals(4, live); // one ready player per sound
    }

    @Test
    public void drawWithoutStarOnlyTellsSo() {
        // With zero stars the draw is refused: a toast appears, the star count stays at 0, and the
        // result text keeps the ready message.
        store.setGameGachaStar(0);
        Activity game = draw(buildActivity(GameActivity.class).setup().get());
        assertEquals(app.getString(R.string.game_no_star), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.getGameGachaStar());
        assertEquals(app.getString(R.string.game_ready), text(game, R.id.TextResult));
    }

    @Test
    public void drawSetsGachaAlarmOnlyWhenGachaNotificationIsOn() {
        // The gacha notification is off by default here, so the first draw sets no alarm.
        Activity game = draw(buildActivity(GameActivity.class).setup().get());
        assertNull(gachaAlarm(app));
        store.setGachaNotificationEnabled(true);
        long before = System.currentTimeMillis();
        draw(game); // 3 stars left: full again in 2 x 5 minutes
        ScheduledAlarm alarm = gachaAlarm(app);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 600000 ms is two five-minute recoveries. The lower bound uses the clock taken before the
        // draw and the upper bound the clock after it, which absorbs the time the draw itself
        // takes.
        assertTrue(alarm.triggerAtTime >= before + 600000L && alarm.triggerAtTime <= System.currentTimeMillis() + 600000L);
    }

    @Test
    public void freshHitResetsStreak() {
        StampBook.StampPosition hit = null;
        for (int i = 0; hit == null && i < 1000; i++) { // about 89 % of draws are fresh hits
            store.setContinuouslyLose(3); // below ten: no pity, so a stamp here is randomStamp's own
            hit = StampBook.getInstance().drawStamp();
            // A miss raises the streak from 3 to 4, and a fresh hit resets it to 0. If no hit
            // comes in 1000 tries, the dereference below fails the test.
            assertEquals(hit == null ? 4 : 0, store.getContinuouslyLose());
        }
        // drawStamp only picks the stamp and leaves it uncollected; in the hit test it is the game
        // screen that marks it collected.
        assertFalse(StampBook.getInstance().isCollected(hit.creatorIndex, hit.stampIndex));
    }
}
