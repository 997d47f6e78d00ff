/*
 * Sets up the process at start: the ads SDK first, then PreferenceStore. The store has to come
 * before startMainService and the push-time check, because both read preferences. The main service
 * is started or stopped only when quick launch is enabled. The local push start time is stored
 * once, while its value is still 0, and the alarm is reset on every launch.
 */
package org.garvivo.android.linestampcreators;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LineStampApplication extends Application {
	private static LineStampApplication application;

	private void stopMainService() {
		if (PreferenceStore.getInstance().isQuickLaunchEnabled()) {
			AppLauncher.stopMainService();
		}
	}

	private void startMainService() {
		if (PreferenceStore.getInstance().isQuickLaunchEnabled()) {
			AppLauncher.startMainService(getApplicationContext());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Google AdMob SDK 初期化
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// init preferences
		PreferenceStore store = PreferenceStore.getInstance();
		store.init(getApplicationContext());

		// create notification channels
		NotificationHelper.createNotificationChannels(getApplicationContext());

		// load saved stamp book status
		StampBook.getInstance().load();

		// load sounds
		GachaSoundPlayer.getInstance().loadSounds(getApplicationContext());

		// start main service if needed
		startMainService();

		// Analytics Library 初期化
		AnalyticsTracker.getInstance().init(getApplicationContext());

		// when first launch
		if (store.getLocalPushStartTime() == 0) {
			store.setLocalPushStartTime(System.currentTimeMillis());
		}
		LocalPushScheduler.resetAlarm(getApplicationContext());
	}

	/**
	 * The platform calls onTerminate only in emulated processes, not on production devices, so in
	 * normal use the service is not stopped here.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		stopMainService();
	}
}
