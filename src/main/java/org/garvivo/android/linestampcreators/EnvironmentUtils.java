package org.garvivo.android.linestampcreators;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import org.garvivo.android.linestampcreators.ui.activity.GameActivity;

public class EnvironmentUtils {

    public static boolean isJapanese() {
        return "ja".equals(Locale.getDefault().getLanguage());
    }

    /**
     * A uniform int in 0..n-1 other than except; an except of -1 (or any value outside that range)
     * excludes nothing.
     */
    public static int randomInt(int n, int except) {
        if (except < 0 || except >= n) {
            // Math.random() is below 1, so the result stays below n; an n of 0 gives 0, so callers
            // check for empty first.
            return (int) (Math.random() * n);
        }
        // n-1 values are drawn and those at or above except move up one; e.g. n=4, except=1: r of
        // 0, 1, 2 gives 0, 2, 3, each equally likely.
        int r = (int) (Math.random() * (n - 1));
        return (r >= except) ? r + 1 : r;
    }

    /**
     * Opens a LINE store URL in the LINE app, or in the browser when LINE is not installed.
     */
    public static void openStore(Activity activity, String url) {
        openInApp(activity, url, "jp.naver.line.android");
    }

    /**
     * Opens a Twitter URL in the Twitter app, or in the browser when it is not installed.
     */
    public static void openTwitter(Activity activity, String url) {
        openInApp(activity, url, "com.twitter.android");
    }

    public static void openBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no browser the failure is only logged and the call returns.
            e.printStackTrace();
        }
    }

    public static void openGame(Activity activity) {
        activity.startActivity(new Intent(activity, GameActivity.class));
    }

    private static void openInApp(Activity activity, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setPackage limits the intent to that app; when it is absent startActivity throws and the
        // URL goes to the browser.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openBrowser(activity, url);
        }
    }
}
