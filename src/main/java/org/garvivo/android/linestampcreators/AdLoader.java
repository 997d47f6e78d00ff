package org.garvivo.android.linestampcreators;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stamp book's header ad: a house ad for a catalogue entry that is not installed yet.
 */
public class AdLoader {

    /**
     * Shows a random entry whose package is not installed, and a tap opens its store page; when
     * every entry is installed both views are hidden.
     */
    public void load(final Activity activity, ImageView imageView, TextView textView) {
        // An entry counts as installed only when its resolved package is in the list from
        // getLauncherPackageNames.
        List<String> installedPackages = AppLauncher.getLauncherPackageNames(activity);
        final List<QuickLaunchItem> candidates = new ArrayList<>();
        for (QuickLaunchItem item : QuickLaunchRegistry.getInstance().getAllItems()) {
            if (!installedPackages.contains(AppLauncher.resolvePackageName(activity, item))) {
                candidates.add(item);
            }
        }
        // With nothing left to advertise, both views go away rather than keep an earlier image or
        // listener.
        if (candidates.isEmpty()) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            return;
        }
        // An except of -1 excludes nothing, so every candidate can be drawn; one candidate always
        // gives index 0.
        final QuickLaunchItem item = candidates.get(EnvironmentUtils.randomInt(candidates.size(), -1));
        imageView.setImageResource(item.getSelectedImage());
        textView.setText(item.getTitleRes());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is resolved again at tap time, from the same activity and item as
                // the check above.
                AppLauncher.openMarket(activity, AppLauncher.resolvePackageName(activity, item));
            }
        };
        imageView.setOnClickListener(listener);
        textView.setOnClickListener(listener);
    }
}
