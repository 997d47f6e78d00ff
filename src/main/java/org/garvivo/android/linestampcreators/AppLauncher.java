/*
 * Static helpers that start and stop the app's service, set and cancel the gacha alarm, open stamp
 * targets, and share stamp images from a paging dialog. Sharing runs from showSendIconDialog
 * through checkStoragePermission. A send button then calls shareImage, which writes a PNG with
 * saveBitmapToTmp under getAppDataDirectory, wraps it with getFileUri and fires ACTION_SEND.
 * Opening a stamp key goes from openStamp to openSelectStampActivity, openDeepLink or
 * openAppOrStore, and the last two fall back to openDownloadPage when nothing handles the intent.
 * The alarm methods share one PendingIntent built by createGachaAlarmIntent, so a later cancel
 * matches an earlier set.
 */
package org.garvivo.android.linestampcreators;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.garvivo.android.linestampcreators.StampBook.StampPosition;
import org.garvivo.android.linestampcreators.receiver.LineStampAlarmReceiver;
import org.garvivo.android.linestampcreators.service.MainService;
import org.garvivo.android.linestampcreators.ui.activity.MainActivity;
import org.garvivo.android.linestampcreators.ui.activity.SelectStampActivity;

public class AppLauncher {
	public static void cancelGachaAlarm(Context context) {
		// createGachaAlarmIntent yields a matching PendingIntent, so this cancels the one set by
		// scheduleGachaNotification.
		new AlarmHelper(context).cancel(createGachaAlarmIntent(context));
	}

	public static void stopMainService() {
		MainService.getInstance().stopSelf();
	}

	/**
	 * Returns true only when writing may go ahead. On Android 10 (API 29) and later nothing is
	 * checked, and below that the WRITE_EXTERNAL_STORAGE grant decides. When it returns false, a
	 * request or the rationale dialog has already been started, so the caller just returns and the
	 * user must open the dialog again after granting.
	 */
	private static boolean checkStoragePermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		}
		if (PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return true;
		}
		// The first ask always goes to the system prompt, and the flag is cleared before
		// requesting so this branch runs once. After that, shouldShowRationale chooses between the
		// explanatory dialog and a fresh prompt.
		if (PreferenceStore.getInstance().isFirstRequestPermission()) {
			PreferenceStore.getInstance().setFirstRequestPermission(false);
			PermissionHelper.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		} else {
			if (PermissionHelper.shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(activity);
			} else {
				PermissionHelper.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			}
		}
		return false;
	}

	/**
	 * Builds the path from the external storage root, then /android/data/, then the package name,
	 * on every API level; for package a.b this gives <root>/android/data/a.b.
	 */
	public static String getAppDataDirectory(Context context) {
		// for Android 10
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			context.getExternalFilesDir("");
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/" + context.getPackageName();
	}

	/**
	 * From API 24 a content URI is built through FileProvider with the package name as authority,
	 * because file URIs handed to other apps throw FileUriExposedException there. Older levels use
	 * a plain file URI.
	 */
	public static Uri getFileUri(Context context, String imgPath) {
		Uri imgUri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imgUri = FileProvider.getUriForFile(context, context.getPackageName(), new File(imgPath));
		} else {
			imgUri = Uri.fromFile(new File(imgPath));
		}
		return imgUri;
	}

	/**
	 * Adds one entry per launcher activity, not per package, so an app with two launcher
	 * activities appears twice; the list is empty when nothing matches.
	 */
	public static List<String> getLauncherPackageNames(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
		List<String> packageNames = new ArrayList<>();
		for (ResolveInfo resolveInfo : resolveInfoList) {
			packageNames.add(resolveInfo.activityInfo.packageName);
		}
		return packageNames;
	}

	/**
	 * With no deep link path, the item belongs to this app. Otherwise the free package is chosen
	 * when EnvironmentUtils.isJapanese() is true or there is no paid package, and the paid package
	 * in every other case. openStamp applies the same free/paid test.
	 */
	public static String resolvePackageName(Context context, QuickLaunchItem item) {
		if (item.hasNoDeepLinkPath()) {
			return context.getPackageName();
		}
		if (EnvironmentUtils.isJapanese() || item.hasNoPaidPackage()) {
			return item.getFreePackage();
		}
		return item.getPaidPackage();
	}

	/**
	 * Every call builds an equal intent (same receiver, action and package) with request code 0,
	 * so the system returns the same PendingIntent. FLAG_UPDATE_CURRENT keeps that single entry
	 * rather than making a new one, and a mutability flag is required when targeting API 31 and
	 * above.
	 */
	private static PendingIntent createGachaAlarmIntent(Context context) {
		Intent intent = new Intent(context, LineStampAlarmReceiver.class);
		intent.setAction("org.garvivo.android.linestampcreators.alarm.GACHA_NOTIFICATION");
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void startMainService(final Context context) {
		final Intent serviceIntent = new Intent(context, MainService.class);
		// From API 26 this start must use startForegroundService, and the service then has to call
		// startForeground within a few seconds or the system stops it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(serviceIntent);
		} else {
			context.startService(serviceIntent);
		}
	}

	private static void openSelectStampActivity(Context context) {
		final Intent intent = new Intent(context, SelectStampActivity.class);
		// Callers may pass a Context that is not an Activity, and starting an activity from such a
		// context needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void openAppOrStore(Context context, String packageName) {
		// Null when the package is not installed or has no launch activity. In that case, and when
		// the start throws, control reaches openDownloadPage with a fixed referrer suffix, so pkg
		// becomes pkg&referrer=linestampcreators.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return;
			} catch (android.content.ActivityNotFoundException ex) {
				// fall through to the download page
			}
		}
		openDownloadPage(context, packageName + "&referrer=linestampcreators");
	}

	private static void openDeepLink(Context context, String packageName, String deepLinkPath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("garvivo://" + deepLinkPath));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			openDownloadPage(context, packageName + "&referrer=" + deepLinkPath);
		}
	}

	/**
	 * Key "0" opens the stamp selection screen inside this app. Every other key goes to an
	 * external package: the free one by deep link, the paid one by its launch intent.
	 */
	public static void openStamp(Context context, String key) {
		QuickLaunchRegistry registry = QuickLaunchRegistry.getInstance();
		QuickLaunchItem item = registry.getItem(key);
		if ("0".equals(item.getKey())) {
			openSelectStampActivity(context);
		} else {
			if (EnvironmentUtils.isJapanese() || item.hasNoPaidPackage()) {
				openDeepLink(context, item.getFreePackage(), item.getDeepLinkPath());
			} else {
				openAppOrStore(context, item.getPaidPackage());
			}
		}
	}

	public static void openMarket(Context context, String packageName) {
		// If no app handles market URIs, the failure is only logged and the user sees nothing.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Encodes the bitmap as PNG into memory; PNG is lossless, so quality 100 has no effect. The
	 * bytes are then written to tmp/fileName under getAppDataDirectory, overwriting any file with
	 * that name. The path is returned even after a caught IOException, so the file at it may be
	 * absent or incomplete.
	 */
	public static String saveBitmapToTmp(Context context, Bitmap bitmap, String fileName) {
		FileOutputStream fileOutputStream = null;
		String dirPath = getAppDataDirectory(context) + File.separator + "tmp";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// If the directories cannot be made, opening the stream below throws
			// FileNotFoundException, which the IOException catch handles.
			dir.mkdirs();
		}
		String path = dirPath + File.separator + fileName;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byteArrayOutputStream.flush();
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			fileOutputStream = new FileOutputStream(path);
			fileOutputStream.write(byteArray, 0, byteArray.length);
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * Shows a dialog for positions[index] with left and right arrows to step through the list; the
	 * current index lives in root's tag so every listener shares it. When finishOnSend is true the
	 * activity is finished after a send.
	 */
	public static void showSendIconDialog(final Activity activity, final List<StampPosition> positions, int index, final boolean finishOnSend) {
		// Returns before building any UI while the permission is not usable; by then the
		// permission flow has already been started.
		if (!checkStoragePermission(activity)) {
			return;
		}
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final CustomDialog dialog = new CustomDialog(activity);
		final View root;
		final ImageView imageView;
		// The two layouts have different buttons. One offers a share to any app and a share aimed
		// at one fixed package; the other offers only the share to any app. Both store the
		// starting index in root's tag before the listeners are wired.
		if (EnvironmentUtils.isJapanese()) {
			root = inflater.inflate(R.layout.dialog_send_icon_ja, null);
			dialog.setContentLayout(root);
			imageView = root.findViewById(R.id.ImageIcon);
			StampPosition shown = positions.get(index);
			int resId = StampBook.stampImages[shown.creatorIndex][shown.stampIndex];
			imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), resId));
			root.setTag(index);
			View buttonOther = root.findViewById(R.id.ButtonOther);
			buttonOther.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The index is read at click time, so it reflects any arrow presses since the
					// dialog opened.
					int current = (int) root.getTag();
					StampPosition stamp = positions.get(current);
					// Shares the bitmap already shown in the ImageView instead of decoding again;
					// the cast holds because setImageBitmap wraps the bitmap in a BitmapDrawable.
					Drawable drawable = imageView.getDrawable();
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					String stampImageName = StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex] + ".png";
					shareImage(activity, bitmap, stampImageName, null);
					StampBook.getInstance().recordHistory(stamp.creatorIndex, stamp.stampIndex);
					// The share intent is fired and the history recorded before the dialog closes
					// and, when finishOnSend is set, the activity finishes.
					dialog.cancel();
					if (finishOnSend) {
						activity.finish();
					}
					AnalyticsTracker.getInstance().sendEvent("button", "send_other");
				}
			});
			View buttonLine = root.findViewById(R.id.ButtonLine);
			buttonLine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int current = (int) root.getTag();
					ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
					// Kills the fixed package's background processes before sharing straight to
					// it; this call requires the KILL_BACKGROUND_PROCESSES permission.
					am.killBackgroundProcesses("jp.naver.line.android");
					StampPosition stamp = positions.get(current);
					Drawable drawable = imageView.getDrawable();
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					String stampImageName = StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex] + ".png";
					// A non-null package makes shareImage target that one app, so if it is missing
					// the user gets the toast instead of a chooser.
					shareImage(activity, bitmap, stampImageName, "jp.naver.line.android");
					StampBook.getInstance().recordHistory(stamp.creatorIndex, stamp.stampIndex);
					dialog.cancel();
					if (finishOnSend) {
						activity.finish();
					}
					AnalyticsTracker.getInstance().sendEvent("button", "send_line");
				}
			});
			View buttonClose = root.findViewById(R.id.ButtonClose);
			buttonClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dialog.cancel();
				}
			});
		} else {
			root = inflater.inflate(R.layout.dialog_send_icon, null);
			dialog.setContentLayout(root);
			imageView = root.findViewById(R.id.ImageIcon);
			StampPosition shown = positions.get(index);
			int resId = StampBook.stampImages[shown.creatorIndex][shown.stampIndex];
			imageView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), resId));
			root.setTag(index);
			View buttonSend = root.findViewById(R.id.ButtonSend);
			buttonSend.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int current = (int) root.getTag();
					StampPosition stamp = positions.get(current);
					Drawable drawable = imageView.getDrawable();
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					String stampImageName = StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex] + ".png";
					shareImage(activity, bitmap, stampImageName, null);
					StampBook.getInstance().recordHistory(stamp.creatorIndex, stamp.stampIndex);
					dialog.cancel();
					if (finishOnSend) {
						activity.finish();
					}
					AnalyticsTracker.getInstance().sendEvent("button", "send_other_en");
				}
			});
			View buttonClose = root.findViewById(R.id.ButtonClose);
			buttonClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dialog.cancel();
				}
			});
		}
		// In both layouts, the ad container is made visible after loadAd is called.
		AdViewLoader loader = new AdViewLoader(activity);
		loader.loadAd(root);
		root.findViewById(R.id.adView_container).setVisibility(View.VISIBLE);
		final Button buttonLeft = root.findViewById(R.id.ButtonScrollLeft);
		final Button buttonRight = root.findViewById(R.id.ButtonScrollRight);
		final int size = positions.size();
		// Arrows hide at the ends so the tag stays within 0..size-1. With size 3 and index 0 only
		// the right arrow shows; one right press gives 1 with both arrows, and another gives 2
		// with only the left. INVISIBLE keeps each arrow's layout space.
		if (index > 0) {
			buttonLeft.setVisibility(View.VISIBLE);
		} else {
			buttonLeft.setVisibility(View.INVISIBLE);
		}
		if (index < size - 1) {
			buttonRight.setVisibility(View.VISIBLE);
		} else {
			buttonRight.setVisibility(View.INVISIBLE);
		}
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// This decrement can only run while current > 0, because the left arrow is hidden
				// at 0.
				int current = (int) root.getTag() - 1;
				root.setTag(current);
				StampPosition stamp = positions.get(current);
				int resId = StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex];
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
				imageView.setImageBitmap(bitmap);
				if (current > 0) {
					buttonLeft.setVisibility(View.VISIBLE);
				} else {
					buttonLeft.setVisibility(View.INVISIBLE);
				}
				if (current < size - 1) {
					buttonRight.setVisibility(View.VISIBLE);
				} else {
					buttonRight.setVisibility(View.INVISIBLE);
				}
			}
		});
		buttonRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Mirrors the left arrow: it can only run while current < size - 1.
				int current = (int) root.getTag() + 1;
				root.setTag(current);
				StampPosition stamp = positions.get(current);
				int resId = StampBook.stampImages[stamp.creatorIndex][stamp.stampIndex];
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
				imageView.setImageBitmap(bitmap);
				if (current > 0) {
					buttonLeft.setVisibility(View.VISIBLE);
				} else {
					buttonLeft.setVisibility(View.INVISIBLE);
				}
				if (current < size - 1) {
					buttonRight.setVisibility(View.VISIBLE);
				} else {
					buttonRight.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		AnalyticsTracker.getInstance().trackView("dialog", "send_icon");
	}

	/**
	 * Does nothing when the star count is 5 or more, or when the stamp book is complete. Otherwise
	 * the alarm fires 300000 ms (five minutes) per missing star from now: 2 stars gives 3 × 300000
	 * = 900000 ms, which is 15 minutes. getGameGachaStar defaults to 5, so nothing is scheduled
	 * until a lower count is stored.
	 */
	public static void scheduleGachaNotification(Context context) {
		int nStar = PreferenceStore.getInstance().getGameGachaStar();
		if (nStar >= 5) {
			return;
		}
		if (StampBook.getInstance().isComplete()) {
			return;
		}
		long delayMillis = 300000L * (5 - nStar);
		long triggerAtMillis = System.currentTimeMillis() + delayMillis;
		// RTC_WAKEUP matches the wall-clock time from currentTimeMillis.
		new AlarmHelper(context).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, createGachaAlarmIntent(context));
	}

	/**
	 * Uses the application context for the file and URI work and starts the intent from the
	 * activity. Callers pass the stamp's resource id plus .png as the file name, so each stamp
	 * reuses one tmp file.
	 */
	private static void shareImage(Activity activity, Bitmap bitmap, String fileName, String packageName) {
		Context context = activity.getApplicationContext();
		String imgPath = saveBitmapToTmp(context, bitmap, fileName);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri imgUri = getFileUri(context, imgPath);
		intent.putExtra(Intent.EXTRA_STREAM, imgUri);
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			ex.printStackTrace();
			Toast.makeText(context, "Miss!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Its only caller is checkStoragePermission, and only when shouldShowRationale is true. The
	 * positive button opens this app's system settings page and then closes the dialog.
	 */
	private static void showPermissionDialog(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View root = inflater.inflate(R.layout.dialog_permission_request_message, null);
		final CustomDialog dialog = new CustomDialog(activity);
		dialog.setContentLayout(root);
		View buttonPositive = root.findViewById(R.id.ButtonPositive);
		buttonPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PermissionHelper.openAppSettings(activity);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Passes the value to MainActivity as extra_packagename under action_agree_download. Callers
	 * append a referrer query part, so the extra is not a bare package name.
	 */
	private static void openDownloadPage(Context context, String packageName) {
		final Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("action_agree_download");
		intent.putExtra("extra_packagename", packageName);
		context.startActivity(intent);
	}
}
