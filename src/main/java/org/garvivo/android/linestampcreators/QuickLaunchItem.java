/*
 * Describes one quick launch entry: its key, the images for installed and not-installed states, a
 * title string resource, a deep link path and the free and paid packages offered for download;
 * getAction and keyFromAction convert between the key and the broadcast action used for taps.
 */
package org.garvivo.android.linestampcreators;

public class QuickLaunchItem {
    private String key;
    private int selectedImage;
    private int defaultImage;
    private int titleRes;
    private String deepLinkPath;
    private String freePackage;
    private String paidPackage;

    public QuickLaunchItem(String key, int selectedImage, int defaultImage, int titleRes, String deepLinkPath, String freePackage, String paidPackage) {
        this.key = key;
        this.selectedImage = selectedImage;
        this.defaultImage = defaultImage;
        this.titleRes = titleRes;
        this.deepLinkPath = deepLinkPath;
        this.freePackage = freePackage;
        this.paidPackage = paidPackage;
    }

    public static String keyFromAction(String action) {
        if (action == null) {
            return null;
        }

        if (!action.startsWith("action_quick_launch_")) {
            return null;
        }

        // 20 is the length of the prefix "action_quick_launch_", so "action_quick_launch_3" gives
        // "3" and "action_quick_launch_more" gives "more".
        return action.substring(20);
    }

    public boolean hasNoDeepLinkPath() {
        return deepLinkPath == null;
    }

    public String getAction() {
        return "action_quick_launch_" + key;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    public String getKey() {
        return key;
    }

    public String getPaidPackage() {
        return paidPackage;
    }

    public String getFreePackage() {
        return freePackage;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * A null paid package makes NotificationHelper offer the free package whatever the locale.
     */
    public boolean hasNoPaidPackage() {
        return paidPackage == null;
    }
}
