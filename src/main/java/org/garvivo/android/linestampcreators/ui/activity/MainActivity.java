/*
 * Shows the stamp grid from StampGridActivity and turns stamp taps into the send-icon dialog. It
 * also acts on the action of the intent that started or re-delivered it: a download prompt, the
 * bonus stamps of a local push, or the gacha game. Each tap passes a list of positions and the
 * tapped stamp's index in that list to AppLauncher.showSendIconDialog, together with
 * isFinishOnSend, which subclasses override.
 */
package org.garvivo.android.linestampcreators.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import org.garvivo.android.linestampcreators.AppLauncher;
import org.garvivo.android.linestampcreators.CustomDialog;
import org.garvivo.android.linestampcreators.EnvironmentUtils;
import org.garvivo.android.linestampcreators.LocalPushScheduler;
import org.garvivo.android.linestampcreators.PreferenceStore;
import org.garvivo.android.linestampcreators.R;
import org.garvivo.android.linestampcreators.StampBook;

/**
 * The stamp book, opened from the launcher and by the notifications' actions.
 */
public class MainActivity extends StampGridActivity {

    /**
     * True where the screen closes after a stamp is sent.
     */
    protected boolean isFinishOnSend() {
        // Here the stamp book stays open after a stamp is sent.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StampGridActivity binds its views before super.onCreate, so the layout comes first.
        setContentView(R.layout.activity_stamp_grid);
        super.onCreate(savedInstanceState);
        handleAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the re-delivered intent instead of the one
        // the running instance was started with.
        setIntent(intent);
        handleAction(intent);
    }

    @Override
    protected void onStampSelected(int headerIndex, int contentIndex) {
        // A locked slot opens no dialog.
        if (!isStampUnlocked(headerIndex, contentIndex)) {
            return;
        }
        // The dialog gets the row's collected stamps and the tapped stamp's place in that list, as
        // found by indexOfHistory.
        List<StampBook.StampPosition> positions = StampBook.getInstance().listCollectedInRow(headerIndex);
        AppLauncher.showSendIconDialog(this, positions, StampBook.indexOfHistory(positions, headerIndex, contentIndex), isFinishOnSend());
    }

    @Override
    protected void onStampClicked(int position) {
        StampBook.StampPosition stamp = StampBook.getInstance().getHistoryAt(position);
        // A null history entry ends the tap without a dialog.
        if (stamp == null) {
            return;
        }
        // The history list skips empty slots, so the slot is looked up rather than used as index.
        List<StampBook.StampPosition> history = StampBook.getInstance().getHistory();
        AppLauncher.showSendIconDialog(this, history, StampBook.indexOfHistory(history, stamp.creatorIndex, stamp.stampIndex), isFinishOnSend());
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        // An intent with no action, or with an action not listed here, such as the plain launcher
        // intent, does nothing.
        if ("action_agree_download".equals(action)) {
            showAgreeDownloadDialog(intent.getStringExtra("extra_packagename"));
        } else if ("action_local_push_bouns".equals(action)) {
            showBonusStamps(intent.getBooleanExtra("extra_key_is_single", false));
        } else if ("action_launch_from_gacha_notification".equals(action)) {
            EnvironmentUtils.openGame(this);
        }
    }

    /**
     * The package to offer comes from the intent's extra_packagename. Yes opens its store page and
     * then closes the dialog; No only closes it.
     */
    private void showAgreeDownloadDialog(final String packageName) {
        View addView = LayoutInflater.from(this).inflate(R.layout.dialog_agree_download, null);
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentLayout(addView);
        addView.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.openMarket(MainActivity.this, packageName);
                dialog.cancel();
            }
        });
        addView.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The bonus stamps that the local push announced become collected and open in the send
     * dialog; a single push hands out only the first.
     */
    private void showBonusStamps(boolean isSingle) {
        List<StampBook.StampPosition> stamps = LocalPushScheduler.loadBonusStamps();
        // When no bonus stamps are stored, nothing is collected and no dialog opens.
        if (stamps == null) {
            return;
        }
        if (isSingle) {
            // A single push keeps only the first stamp. The loaded list must then hold at least
            // one entry, because subList(0, 1) throws on an empty list.
            stamps = stamps.subList(0, 1);
        }
        for (StampBook.StampPosition stamp : stamps) {
            StampBook.getInstance().setCollected(stamp.creatorIndex, stamp.stampIndex, true);
        }
        // The dialog opens on the first bonus stamp, index 0.
        AppLauncher.showSendIconDialog(this, stamps, 0, isFinishOnSend());
        // The push is recorded with the stored local-push status only after the stamps are
        // collected and the dialog is shown.
        LocalPushScheduler.recordDialogPush(PreferenceStore.getInstance().getLocalPushStatus());
    }
}
