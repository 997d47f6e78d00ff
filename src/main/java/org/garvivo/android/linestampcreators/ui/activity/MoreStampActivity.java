/*
 * Lists every quick-launch catalogue entry as an inflated row under LayoutItems, showing its title
 * and an image. Tapping a row opens that entry through AppLauncher.openStamp with the entry's key.
 */
package org.garvivo.android.linestampcreators.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.garvivo.android.linestampcreators.AppLauncher;
import org.garvivo.android.linestampcreators.QuickLaunchItem;
import org.garvivo.android.linestampcreators.QuickLaunchRegistry;
import org.garvivo.android.linestampcreators.R;

/**
 * Every quick-launch catalogue entry; a tap opens it.
 */
public class MoreStampActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_stamp);
        LinearLayout layoutItems = findViewById(R.id.LayoutItems);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The installed packages are read once, so the images show what was installed when the
        // screen was created.
        List<String> installedPackages = AppLauncher.getLauncherPackageNames(this);
        for (final QuickLaunchItem item : QuickLaunchRegistry.getInstance().getAllItems()) {
            // The row is inflated with the parent for its layout parameters but not attached to
            // it, because addView attaches it below.
            View row = inflater.inflate(R.layout.item_more_stamp, layoutItems, false);
            ImageView image = row.findViewById(R.id.ImageItem);
            // Each item's package is resolved before the lookup, as AdLoader does. Installed
            // entries get the selected image and the rest get the default one.
            if (installedPackages.contains(AppLauncher.resolvePackageName(this, item))) {
                image.setImageResource(item.getSelectedImage());
            } else {
                image.setImageResource(item.getDefaultImage());
            }
            ((TextView) row.findViewById(R.id.TextItem)).setText(item.getTitleRes());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLauncher.openStamp(MoreStampActivity.this, item.getKey());
                }
            });
            layoutItems.addView(row);
        }
    }
}
