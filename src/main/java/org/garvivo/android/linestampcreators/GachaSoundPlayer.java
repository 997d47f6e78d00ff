/*
 * Holds one shared set of four MediaPlayer objects for the gacha sounds, built from raw resources
 * by loadSounds, which must run before any play method has anything to play. The end and hit
 * sounds rewind themselves by being rebuilt two seconds after each start, while the start sound
 * keeps its position until resetStartSound rebuilds it.
 */
package org.garvivo.android.linestampcreators;

import android.content.Context;
import android.media.MediaPlayer;

public class GachaSoundPlayer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static GachaSoundPlayer instance = new GachaSoundPlayer();

    private MediaPlayer startSound = null;
    private MediaPlayer endSound = null;
    private MediaPlayer hitSound = null;
    private MediaPlayer missSound = null;

    protected GachaSoundPlayer(){ }

    public synchronized static GachaSoundPlayer getInstance(){
        return instance;
    }

    /**
     * Each old player is stopped and dropped before its replacement is created, so calling this
     * again swaps in fresh players from the given context.
     */
    public void loadSounds(Context context) {
        if (startSound != null) {
            startSound.stop();
            startSound = null;
        }
        startSound = MediaPlayer.create(context, R.raw.gacha_start);

        if (endSound != null) {
            endSound.stop();
            endSound = null;
        }
        endSound = MediaPlayer.create(context, R.raw.gacha_end);

        if (hitSound != null) {
            hitSound.stop();
            hitSound = null;
        }
        hitSound = MediaPlayer.create(context, R.raw.gacha_hit);


        if (missSound != null) {
            missSound.stop();
            missSound = null;
        }
        missSound = MediaPlayer.create(context, R.raw.gacha_miss);
    }

    public void playEndSound(final Context context) {
        if (endSound != null) {
            endSound.start();

            // A stopped MediaPlayer cannot be started again without preparing it, so the task
            // queued with a 2000 ms delay releases it and creates a new one, which is what the
            // next call will start.
            DelayedTaskRunner.postDelayed(new DelayedTaskRunner.Task(){
                @Override
                public void run() {
                    endSound.stop();
                    endSound.release();
                    endSound = MediaPlayer.create(context, R.raw.gacha_end);
                }
            }, 2000);
        }
    }

    public void playHitSound(final Context context) {

        if (hitSound != null) {
            hitSound.start();

            DelayedTaskRunner.postDelayed(new DelayedTaskRunner.Task(){
                @Override
                public void run() {
                    hitSound.stop();
                    hitSound.release();
                    hitSound = MediaPlayer.create(context, R.raw.gacha_hit);
                }
            }, 2000);
        }
    }

    public void playStartSound() {
        if (startSound != null) {
            startSound.start();
        }
    }

    /**
     * Rebuilding is how the start sound gets back to its beginning after playStartSound; nothing
     * happens if it was never loaded.
     */
    public void resetStartSound(Context context) {
        if (startSound != null) {
            startSound.stop();
            startSound.release();
            startSound = MediaPlayer.create(context, R.raw.gacha_start);
        }
    }
}
