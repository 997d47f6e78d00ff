/*
 * While this service runs, it keeps the quick-launch notification posted as its foreground
 * notification, and it cancels that notification when destroyed. onCreate stores the instance in a
 * static field, which getInstance returns; the field is null until the first create.
 */
package org.garvivo.android.linestampcreators.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.garvivo.android.linestampcreators.NotificationHelper;

/**
 * Keeps the quick-launch notification (id 1) up as a foreground service.
 */
public class MainService extends Service {
    private static MainService instance;

    public static MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, NotificationHelper.showQuickLaunchNotification(this));
        // START_STICKY lets the system restart a killed service, and the restart runs
        // onStartCommand, which posts the notification again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NotificationHelper.cancelNotification(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
