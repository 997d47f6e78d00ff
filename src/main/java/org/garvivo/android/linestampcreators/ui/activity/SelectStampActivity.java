package org.garvivo.android.linestampcreators.ui.activity;

/**
 * The stamp book opened from the quick-launch notification; it closes after a stamp is sent.
 */
public class SelectStampActivity extends MainActivity {
    @Override
    protected boolean isFinishOnSend() {
        return true;
    }
}
