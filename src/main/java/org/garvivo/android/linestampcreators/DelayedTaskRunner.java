package org.garvivo.android.linestampcreators;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class DelayedTaskRunner {
    public interface Task {
        void run();
    }

    /**
     * Each call makes a new Handler; the task runs on the main thread whichever thread calls this.
     */
    public static void postDelayed(final Task task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis);
    }
}
