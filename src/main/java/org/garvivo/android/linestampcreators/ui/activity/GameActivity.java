/*
 * Runs the star-spending gacha draw. onCreate binds the star label and the result views, and wires
 * the draw button. Each draw works in order: it reads and writes the star balance in
 * PreferenceStore, asks StampBook for a prize, and marks any prize collected and shows it. It
 * plays sounds only when sound is on and reschedules the gacha notification when that setting is
 * on. After every draw the star label is refreshed from the stored balance.
 */
package org.garvivo.android.linestampcreators.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.garvivo.android.linestampcreators.AppLauncher;
import org.garvivo.android.linestampcreators.GachaSoundPlayer;
import org.garvivo.android.linestampcreators.PreferenceStore;
import org.garvivo.android.linestampcreators.R;
import org.garvivo.android.linestampcreators.StampBook;

/**
 * The gacha game: each draw spends one star and may win an uncollected stamp.
 */
public class GameActivity extends Activity {
    private TextView starView;
    private ImageView resultImage;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        starView = findViewById(R.id.TextStar);
        resultImage = findViewById(R.id.ImageResult);
        resultText = findViewById(R.id.TextResult);
        findViewById(R.id.ButtonDraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
        showStars();
    }

    private void showStars() {
        starView.setText(getString(R.string.game_star_count, PreferenceStore.getInstance().getGameGachaStar()));
    }

    private void draw() {
        PreferenceStore store = PreferenceStore.getInstance();
        int star = store.getGameGachaStar();
        // With a balance of zero or less, nothing is spent or drawn; only a toast is shown.
        if (star <= 0) {
            Toast.makeText(this, R.string.game_no_star, Toast.LENGTH_SHORT).show();
            return;
        }
        // The star is spent before the draw, so a miss still costs one. A draw from 3 stars leaves
        // 2, whatever the result.
        store.setGameGachaStar(star - 1);
        boolean sound = store.isSoundEnabled();
        GachaSoundPlayer player = GachaSoundPlayer.getInstance();
        if (sound) {
            player.playStartSound();
        }
        // A null result is a miss. Otherwise its two indices pick the image from the stampImages
        // table.
        StampBook.StampPosition stamp = StampBook.getInstance().drawStamp();
        if (stamp != null) {
            StampBook.getInstance().setCollected(stamp.creatorIndex, stamp.stampIndex, true);
            resultImage.setImageResource(StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex]);
            resultImage.setVisibility(View.VISIBLE);
            resultText.setText(R.string.game_hit);
            if (sound) {
                player.playHitSound(this);
            }
        } else {
            resultImage.setVisibility(View.INVISIBLE);
            resultText.setText(R.string.game_miss);
            if (sound) {
                player.playEndSound(this);
            }
        }
        // Runs after a hit or a miss, whether or not sound is on.
        player.resetStartSound(this);
        // While the setting is on, each draw schedules the gacha alarm again.
        if (store.isGachaNotificationEnabled()) {
            AppLauncher.scheduleGachaNotification(this);
        }
        showStars();
    }
}
