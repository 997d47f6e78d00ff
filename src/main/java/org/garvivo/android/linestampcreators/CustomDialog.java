package org.garvivo.android.linestampcreators;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows one inflated layout.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this happens before any
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentLayout(View view) {
        setContentView(view);
    }
}
