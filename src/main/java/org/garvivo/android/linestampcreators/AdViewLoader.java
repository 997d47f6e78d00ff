/*
 * Creates a standard-size banner ad view in code with the fixed ad unit id, adds it to the
 * layout's adView_container and starts an ad request right away. The activity given to the
 * constructor is the context for each new banner.
 */
package org.garvivo.android.linestampcreators;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into a layout's adView_container and loads it.
 */
public class AdViewLoader {
    private static String adUnitId = "send_icon_banner";
    private Activity activity;

    public AdViewLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call adds one more banner to the container. The root must contain a view with id
     * adView_container.
     */
    public void loadAd(View root) {
        ViewGroup container = root.findViewById(R.id.adView_container);
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
