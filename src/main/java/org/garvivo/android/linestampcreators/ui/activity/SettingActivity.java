/*
 * Binds each setting control to its PreferenceStore value and writes every change back in the
 * control's listener before applying its side effect. Quick launch starts or stops the main
 * service. The quick-launch type and badge repost the quick-launch notification. The gacha
 * notification schedules or cancels its alarm, and the review button opens this app's store page.
 * Turning on either notification feature asks for notification permission when notifications are
 * off.
 */
package org.garvivo.android.linestampcreators.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import org.garvivo.android.linestampcreators.AppLauncher;
import org.garvivo.android.linestampcreators.NotificationHelper;
import org.garvivo.android.linestampcreators.PermissionHelper;
import org.garvivo.android.linestampcreators.PreferenceStore;
import org.garvivo.android.linestampcreators.R;

/**
 * Each row shows its stored value and stores a change at once.
 */
public class SettingActivity extends Activity {
    /**
     * Quick-launch types 1, 2 and 3 in order.
     */
    private static final int[] quickLaunchTypeIds = {R.id.RadioLine1, R.id.RadioLine2, R.id.RadioLine3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final PreferenceStore store = PreferenceStore.getInstance();

        CheckBox quickLaunch = findViewById(R.id.CheckQuickLaunch);
        // The stored value is applied before the listener is attached, so restoring it does not
        // fire the listener or start the service again.
        quickLaunch.setChecked(store.isQuickLaunchEnabled());
        quickLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setQuickLaunchEnabled(isChecked);
                if (isChecked) {
                    AppLauncher.startMainService(getApplicationContext());
                    requestNotificationIfDisabled();
                } else {
                    AppLauncher.stopMainService();
                }
            }
        });

        RadioGroup quickLaunchType = findViewById(R.id.RadioQuickLaunchType);
        // Stored types run from 1 to 3 and map to array index type minus 1, so type 2 checks
        // RadioLine2. The stored type must be 1, 2 or 3.
        quickLaunchType.check(quickLaunchTypeIds[store.getQuickLaunchType() - 1]);
        quickLaunchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its type, index i to type i + 1. An id not in the
                // array stores nothing but still reposts.
                for (int i = 0; i < quickLaunchTypeIds.length; i++) {
                    if (quickLaunchTypeIds[i] == checkedId) {
                        store.setQuickLaunchType(i + 1);
                    }
                }
                repostQuickLaunch();
            }
        });

        CheckBox badge = findViewById(R.id.CheckBadge);
        badge.setChecked(store.isQuickLaunchBadge47Enabled());
        badge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setQuickLaunchBadge47Enabled(isChecked);
                repostQuickLaunch();
            }
        });

        CheckBox sound = findViewById(R.id.CheckSound);
        sound.setChecked(store.isSoundEnabled());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GameActivity reads this flag at every draw, so storing it is all that is needed.
                store.setSoundEnabled(isChecked);
            }
        });

        CheckBox gacha = findViewById(R.id.CheckGachaNotification);
        gacha.setChecked(store.isGachaNotificationEnabled());
        gacha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setGachaNotificationEnabled(isChecked);
                if (isChecked) {
                    // The alarm is scheduled at once, and GameActivity schedules it again after
                    // each draw while this setting is on.
                    AppLauncher.scheduleGachaNotification(SettingActivity.this);
                    requestNotificationIfDisabled();
                } else {
                    // Turning the setting off cancels any pending gacha alarm.
                    AppLauncher.cancelGachaAlarm(SettingActivity.this);
                }
            }
        });

        findViewById(R.id.ButtonReview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is recorded first, then the store page for this app's own package name
                // opens.
                store.setTappedReviewInSetting(true);
                AppLauncher.openMarket(SettingActivity.this, getPackageName());
            }
        });
    }

    private void requestNotificationIfDisabled() {
        // The dialog appears only while notifications are disabled, so turning a feature on with
        // permission already granted shows nothing.
        if (!PermissionHelper.isNotificationEnabled(this)) {
            PermissionHelper.showPermissionDialog(this, 1);
        }
    }

    /**
     * Posts the quick-launch notification again, while it is on, so a change shows at once.
     */
    private void repostQuickLaunch() {
        // The check reads the stored flag, not the checkbox. A type or badge change made while
        // quick launch is off is only stored.
        if (PreferenceStore.getInstance().isQuickLaunchEnabled()) {
            NotificationHelper.showQuickLaunchNotification(getApplicationContext());
        }
    }
}
