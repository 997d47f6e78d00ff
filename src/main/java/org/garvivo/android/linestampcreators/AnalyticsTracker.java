package org.garvivo.android.linestampcreators;

import android.content.Context;
import android.util.Log;

/**
 * Analytics events and screen views. No analytics SDK is served, so they are written to the
 * Android log under the tag "Analytics".
 */
public class AnalyticsTracker {
    /**
     * Created with the class, so getInstance never returns null and sendEvent works even before
     * init.
     */
    private static AnalyticsTracker instance = new AnalyticsTracker();
    private static String tag = "Analytics";

    /**
     * Protected, so subclasses can exist; getInstance still returns only this one.
     */
    protected AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.i(tag, "init " + context.getPackageName());
    }

    public void sendEvent(String category, String action) {
        Log.i(tag, "event " + category + " " + action);
    }

    public void trackView(String category, String name) {
        Log.i(tag, "view " + category + " " + name);
    }
}
