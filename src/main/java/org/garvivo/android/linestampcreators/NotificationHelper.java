/*
 * Builds and posts the app's notifications: a one- or four-stamp bonus notification (id 300), a
 * gacha notification (id 2) and an ongoing quick launch bar (id 1), on two silent channels that
 * createNotificationChannels must register on Android O and later before posting. The two
 * custom-layout builders branch on the Android version: from S on they supply separate collapsed
 * and expanded RemoteViews, while older versions reuse one view and set it as big or normal
 * content depending on the release. Quick launch tiles are filled from QuickLaunchRegistry and
 * PreferenceStore, and bindStampIntent or bindQuickLaunchIntent attaches each tile's tap action.
 */
package org.garvivo.android.linestampcreators;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.List;

import org.garvivo.android.linestampcreators.receiver.QuickLaunchReceiver;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.MoreStampActivity;
import org.garvivo.android.linestampcreators.ui.activity.SelectStampActivity;

public class NotificationHelper {

    /**
     * Id 1 is the one showQuickLaunchNotification posts under, so this removes the quick launch
     * bar.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1);
    }

    /**
     * Channels exist only from Android O, so earlier versions skip this and the channel ids given
     * to NotificationCompat.Builder go unused there. Both channels turn off sound, vibration and
     * lights; they differ in importance, default for "channel_id" and high for "channel_id_stamp",
     * which the bonus notification uses.
     */
    public static void createNotificationChannels(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel normal = new NotificationChannel("channel_id", context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            normal.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            normal.enableVibration(false);
            normal.enableLights(false);
            normal.setSound(null, null);
            normal.setShowBadge(true);

            NotificationChannel stampChannel = new NotificationChannel("channel_id_stamp", context.getString(R.string.notification_channel_name_stamp), NotificationManager.IMPORTANCE_HIGH);
            stampChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            stampChannel.enableVibration(false);
            stampChannel.enableLights(false);
            stampChannel.setSound(null, null);
            stampChannel.setShowBadge(true);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(normal);
            manager.createNotificationChannel(stampChannel);
        }
    }
    /**
     * stamps holds drawable resource ids; the single layouts read only index 0, the four-stamp
     * layouts read 0 to 3, so a list shorter than four fails when isSingle is false. title and
     * text are string resource ids resolved here.
     */
    public static void showBonusPush(Context context, String action, int title, int text, List<Integer> stamps, boolean isSingle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        intent.putExtra("extra_key_is_single", isSingle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this MainActivity intent with
        // the same action, so a tap carries the current extra_key_is_single.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_stamp");
        builder.setSmallIcon(R.drawable.img_upgrade_notification);
        builder.setContentIntent(contentIntent);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        builder.setLargeIcon(largeIcon);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

        // From Android S the collapsed and expanded custom views are given separately; the
        // single-stamp collapsed view shows only the title, the text appears in the expanded view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RemoteViews collapsedContentView;
            RemoteViews expandedContentView;
            if (isSingle) {
                collapsedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push_collapsed);
                collapsedContentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
                collapsedContentView.setTextViewText(R.id.TextTitle, context.getString(title));

                expandedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push_expanded);
                expandedContentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
                expandedContentView.setTextViewText(R.id.TextTitle, context.getString(title));
                expandedContentView.setTextViewText(R.id.TextText, context.getString(text));

            } else {
                collapsedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push_collapsed);
                collapsedContentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
                collapsedContentView.setImageViewResource(R.id.ImageStamp02, stamps.get(1));
                collapsedContentView.setImageViewResource(R.id.ImageStamp03, stamps.get(2));
                collapsedContentView.setImageViewResource(R.id.ImageStamp04, stamps.get(3));
                collapsedContentView.setTextViewText(R.id.TextTitle, context.getString(title));

                expandedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push_expanded);
                expandedContentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
                expandedContentView.setImageViewResource(R.id.ImageStamp02, stamps.get(1));
                expandedContentView.setImageViewResource(R.id.ImageStamp03, stamps.get(2));
                expandedContentView.setImageViewResource(R.id.ImageStamp04, stamps.get(3));
                expandedContentView.setTextViewText(R.id.TextTitle, context.getString(title));
                expandedContentView.setTextViewText(R.id.TextText, context.getString(text));
            }
            builder.setCustomBigContentView(expandedContentView);
            builder.setCustomContentView(collapsedContentView);

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the fixed id 300 replaces any bonus notification still shown.
            notificationManager.notify(300, notification);


        } else {
            // Before S one view serves both states, and it carries title and text in both the
            // single and four-stamp cases.
            RemoteViews contentView = null;
            if (isSingle) {
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_1bonus_push);
                contentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
            } else {
                contentView = new RemoteViews(context.getPackageName(), R.layout.notification_4bonus_push);
                contentView.setImageViewResource(R.id.ImageStamp01, stamps.get(0));
                contentView.setImageViewResource(R.id.ImageStamp02, stamps.get(1));
                contentView.setImageViewResource(R.id.ImageStamp03, stamps.get(2));
                contentView.setImageViewResource(R.id.ImageStamp04, stamps.get(3));
            }

            contentView.setTextViewText(R.id.TextTitle, context.getString(title));
            contentView.setTextViewText(R.id.TextText, context.getString(text));

            // On N through O the view goes through setCustomBigContentView, as the expanded view;
            // otherwise through setCustomContentView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                builder.setCustomBigContentView(contentView);
            } else {
                builder.setCustomContentView(contentView);
            }

            Notification notification = builder.build();

            // From Jelly Bean up to before N the same view is also set as bigContentView on the
            // built Notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notification.bigContentView = contentView;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(300, notification);
        }
    }

    /**
     * Fixed text on the default channel, posted under id 2 so a repeat call replaces it. Its
     * PendingIntent shares request code 0 and MainActivity with showBonusPush but differs by
     * action, so the two do not replace each other.
     */
    public static void showGachaNotification(Context context) {
        Intent gachaIntent = new Intent(context, MainActivity.class);
        gachaIntent.setAction("action_launch_from_gacha_notification");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, gachaIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id");
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.img_gacha_notification);
        builder.setContentTitle(context.getString(R.string.gacha_notification_title));
        builder.setContentText(context.getString(R.string.gacha_notification_text));
        builder.setTicker(context.getString(R.string.gacha_notification_title) + context.getString(R.string.gacha_notification_text));
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, notification);
    }

    /**
     * quickLaunchType sets the number of rows: 1, 2 and 3 give 5, 10 and 15 tiles. The three id
     * arrays below hold 15 entries and the registry's selected items are read by the same index,
     * so both must cover count. Returns the posted ongoing Notification in both branches.
     */
    public static Notification showQuickLaunchNotification(Context context) {
        int quickLaunchType = PreferenceStore.getInstance().getQuickLaunchType();
        int count = quickLaunchType * 5;
        RemoteViews mainRemoteView;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id");
        builder.setSmallIcon(R.drawable.img_notification_icon);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);

        // A tile counts as installed when the package AppLauncher resolves for it is among these
        // launcher package names; installed tiles show their selected image, others their default
        // image.
        List<String> installedPackages = AppLauncher.getLauncherPackageNames(context);
        QuickLaunchItem[] items = QuickLaunchRegistry.getInstance().getSelectedItems();
        // Entry i of layouts, images and texts belongs to tile i, e.g. the sixth tile (index 5)
        // uses LayoutItem06, ImageItem06 and TextItem06.
        int layouts[] = new int[]{
                R.id.LayoutItem01,
                R.id.LayoutItem02,
                R.id.LayoutItem03,
                R.id.LayoutItem04,
                R.id.LayoutItem05,
                R.id.LayoutItem06,
                R.id.LayoutItem07,
                R.id.LayoutItem08,
                R.id.LayoutItem09,
                R.id.LayoutItem10,
                R.id.LayoutItem11,
                R.id.LayoutItem12,
                R.id.LayoutItem13,
                R.id.LayoutItem14,
                R.id.LayoutItem15
        };

        int images[] = new int[]{
                R.id.ImageItem01,
                R.id.ImageItem02,
                R.id.ImageItem03,
                R.id.ImageItem04,
                R.id.ImageItem05,
                R.id.ImageItem06,
                R.id.ImageItem07,
                R.id.ImageItem08,
                R.id.ImageItem09,
                R.id.ImageItem10,
                R.id.ImageItem11,
                R.id.ImageItem12,
                R.id.ImageItem13,
                R.id.ImageItem14,
                R.id.ImageItem15
        };

        int texts[] = new int[]{
                R.id.TextItem01,
                R.id.TextItem02,
                R.id.TextItem03,
                R.id.TextItem04,
                R.id.TextItem05,
                R.id.TextItem06,
                R.id.TextItem07,
                R.id.TextItem08,
                R.id.TextItem09,
                R.id.TextItem10,
                R.id.TextItem11,
                R.id.TextItem12,
                R.id.TextItem13,
                R.id.TextItem14,
                R.id.TextItem15
        };

        // On S and later each tile opens an activity directly through bindStampIntent, in both the
        // collapsed and expanded views; the collapsed layout is the same for every type, and only
        // the expanded one follows quickLaunchType, with any type other than 1 or 2 taking the
        // three-line layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            RemoteViews collapsedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_collapsed);
            RemoteViews expandedContentView;
            if (quickLaunchType == 1) {
                expandedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_expanded);
            } else if (quickLaunchType == 2) {
                expandedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_2line_expanded);
            } else {
                expandedContentView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_3line_expanded);
            }

            for (int i = 0; i < count; i++) {
                QuickLaunchItem item = items[i];
                if (installedPackages.contains(AppLauncher.resolvePackageName(context, item))) {
                    collapsedContentView.setImageViewResource(images[i], item.getSelectedImage());
                    expandedContentView.setImageViewResource(images[i], item.getSelectedImage());

                    bindStampIntent(context, collapsedContentView, layouts[i], item, true, i);
                    bindStampIntent(context, expandedContentView, layouts[i], item, true, i);

                } else {
                    collapsedContentView.setImageViewResource(images[i], item.getDefaultImage());
                    expandedContentView.setImageViewResource(images[i], item.getDefaultImage());

                    bindStampIntent(context, collapsedContentView, layouts[i], item, false, i);
                    bindStampIntent(context, expandedContentView, layouts[i], item, false, i);
                }
                collapsedContentView.setTextViewText(texts[i], context.getString(item.getTitleRes()));
                expandedContentView.setTextViewText(texts[i], context.getString(item.getTitleRes()));
            }

            // A null item makes bindStampIntent target MoreStampActivity, and request code -1
            // keeps it apart from the tile positions.
            bindStampIntent(context, expandedContentView, R.id.LayoutMore, null, false, -1);

            // The pickup badge appears only when its preference is on and the fifth item (index 4)
            // is not installed.
            if(PreferenceStore.getInstance().isQuickLaunchBadge47Enabled() && !installedPackages.contains(AppLauncher.resolvePackageName(context, items[4]))){
                collapsedContentView.setViewVisibility(R.id.ImagePickup, View.VISIBLE);
                expandedContentView.setViewVisibility(R.id.ImagePickup, View.VISIBLE);
            } else {
                collapsedContentView.setViewVisibility(R.id.ImagePickup, View.GONE);
                expandedContentView.setViewVisibility(R.id.ImagePickup, View.GONE);
            }

            builder.setCustomBigContentView(expandedContentView);
            builder.setCustomContentView(collapsedContentView);
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notification);

            return notification;

        } else {
            // Before S one layout per type serves everything, and taps go to QuickLaunchReceiver
            // as broadcasts carrying the item's action and position.
            if (quickLaunchType == 1) {
                mainRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch);
            } else if (quickLaunchType == 2) {
                mainRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_2line);
            } else {
                mainRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_quick_launch_3line);
            }

            // Multi-row layouts (count above 5) go in as the expanded view on N through O; a
            // single row, and every layout on other versions, goes in as normal content.
            if (count > 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                builder.setCustomBigContentView(mainRemoteView);
            } else {
                builder.setCustomContentView(mainRemoteView);
            }

            // Unlike the S branch, the badge here depends only on the preference, not on whether
            // the fifth item is installed.
            if(PreferenceStore.getInstance().isQuickLaunchBadge47Enabled()){
                mainRemoteView.setViewVisibility(R.id.ImagePickup, View.VISIBLE);
            } else {
                mainRemoteView.setViewVisibility(R.id.ImagePickup, View.GONE);
            }

            for (int i = 0; i < count; i++) {
                QuickLaunchItem item = items[i];

                if (installedPackages.contains(AppLauncher.resolvePackageName(context, item))) {
                    mainRemoteView.setImageViewResource(images[i], item.getSelectedImage());
                } else {
                    mainRemoteView.setImageViewResource(images[i], item.getDefaultImage());
                }
                mainRemoteView.setTextViewText(texts[i], context.getString(item.getTitleRes()));

                bindQuickLaunchIntent(context, mainRemoteView, layouts[i], item.getAction(), i);

            }
            bindQuickLaunchIntent(context, mainRemoteView, R.id.LayoutMore, "action_quick_launch_more", -1);

            Notification notification = builder.build();

            // For multi-row layouts from Jelly Bean up to before N the same view is also set as
            // bigContentView on the built Notification.
            if (count > 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notification.bigContentView = mainRemoteView;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notification);

            return notification;
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT leaves PendingIntent identity to the action, since
     * extras are not compared: each key gets its own action, but two tiles with the same key would
     * share one PendingIntent holding the position written last.
     */
    private static void bindQuickLaunchIntent(Context context, RemoteViews mainRemoteView, int layout, String action, int req) {
        // 各アプリ毎のアクション
        Intent intent = new Intent(context, QuickLaunchReceiver.class);
        intent.setAction(action);
        intent.putExtra("extra_quick_launch_position", req);
        mainRemoteView.setOnClickPendingIntent(layout, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static void bindStampIntent(Context context, RemoteViews mainRemoteView, int layout, QuickLaunchItem item, boolean isInstalled, int req) {
        Intent intent = null;
        if (item == null) {
            intent = new Intent(context, MoreStampActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (TextUtils.equals(item.getKey(), "0")) {
            intent = new Intent(context, SelectStampActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (isInstalled) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("garvivo://" + item.getDeepLinkPath()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                String packageName;

                // The free package is chosen when EnvironmentUtils.isJapanese returns true or the
                // item has no paid package; otherwise the paid package is offered.
                if (EnvironmentUtils.isJapanese() || item.hasNoPaidPackage()) {
                    packageName = item.getFreePackage();
                } else {
                    packageName = item.getPaidPackage();
                }

                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("action_agree_download");
                intent.putExtra("extra_packagename", packageName);
                intent.putExtra("extra_quick_launch_position", req);
            }
        }
        // req becomes the request code so the download intents, which differ only in extras, stay
        // distinct per tile; the collapsed and expanded views bind the same tile with the same req
        // and so share one PendingIntent.
        mainRemoteView.setOnClickPendingIntent(layout, PendingIntent.getActivity(context, req, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
