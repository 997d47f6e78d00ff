package org.garvivo.android.linestampcreators.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.linestampcreators.AppLauncher;
import org.garvivo.android.linestampcreators.QuickLaunchItem;
import org.garvivo.android.linestampcreators.ui.activity.MoreStampActivity;

/**
 * Before Android 12 the quick-launch buttons broadcast here: the more button opens the list, any
 * other button opens its entry.
 */
public class QuickLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_quick_launch_more".equals(action)) {
            Intent moreIntent = new Intent(context, MoreStampActivity.class);
            // A receiver's Context is not an activity, so the started activity needs its own task.
            moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(moreIntent);
        } else {
            // Every other action is an item's action; keyFromAction turns it back into the key
            // openStamp takes.
            AppLauncher.openStamp(context, QuickLaunchItem.keyFromAction(action));
        }
    }
}
