/*
 * Routes an alarm broadcast by its intent action. The gacha action posts the gacha notification,
 * and the bonus action passes the context to LocalPushScheduler. Any other action is ignored,
 * including a null one, because the constant string calls equals on the action.
 */
package org.garvivo.android.linestampcreators.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.linestampcreators.LocalPushScheduler;
import org.garvivo.android.linestampcreators.NotificationHelper;

/**
 * Target of the gacha alarm and of the daily local-push alarm.
 */
public class LineStampAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("org.garvivo.android.linestampcreators.alarm.GACHA_NOTIFICATION".equals(action)) {
            NotificationHelper.showGachaNotification(context);
        } else if ("org.garvivo.android.linestampcreators.alarm.BOUNS_NOTIFICATION".equals(action)) {
            LocalPushScheduler.onAlarmTriggered(context);
        }
    }
}
