package org.garvivo.android.linestampcreators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public class UpgradeDialogHelper {
    /**
     * Lint warns about inflating with a null root. The view gets its container only when it is
     * handed to setContentLayout.
     */
    @SuppressLint("InflateParams")
    public static void showUpgradeDialog(final Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);	
        final View dialogView = inflater.inflate(R.layout.dialog_upgrade, null);
        final CustomDialog confirmDialog = new CustomDialog(activity);
        confirmDialog.setContentLayout(dialogView);
        confirmDialog.setCancelable(false);
        
        dialogView.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.garvivo.android.linestampcreators"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch(ActivityNotFoundException e) {
                }

            }
        });
        dialogView.findViewById(R.id.ButtonLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        confirmDialog.show();		
    }
}
