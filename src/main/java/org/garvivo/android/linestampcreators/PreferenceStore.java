/*
 * Wraps one SharedPreferences file for the whole process, with typed getters and setters that use
 * fixed keys and defaults. init must run before any other member is used: prefs stays null until
 * then and every get or put dereferences it. Each setter opens its own editor and writes one key.
 * From API 9 the write is applied asynchronously; below that it is committed synchronously.
 */
package org.garvivo.android.linestampcreators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

@SuppressLint({"CommitPrefEdits" , "NewApi"})
public class PreferenceStore {
	// Created eagerly when the class loads, so getInstance never returns null, even before init.
	private static PreferenceStore instance = new PreferenceStore();
	private static String prefName = "PREF_GARVIVO";
	// apply writes to disk in the background with no result; commit blocks and returns a success
	// flag, which applyEdit ignores.
	private static boolean useApply = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
	private SharedPreferences prefs;

	protected PreferenceStore() {
	}

	private void applyEdit(SharedPreferences.Editor editor) {
		if (useApply) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public static synchronized PreferenceStore getInstance() {
		return instance;
	}

	public boolean isFirstRequestPermission() {
		return getBoolean("pref_is_first_request_permission", true);
	}

	public void setFirstRequestPermission(boolean first) {
		putBoolean("pref_is_first_request_permission", first);
	}

	public String getBonusStamp() {
		return getString("pref_4bouns_stamp", "");
	}

	public void setBonusStamp(String stamp) {
		putString("pref_4bouns_stamp", stamp);
	}

	public int getContinuouslyLose() {
		return getInt("pref_continuously_lose", 0);
	}

	public void setContinuouslyLose(int count) {
		putInt("pref_continuously_lose", count);
	}

	// These public raw putters store under any key the caller gives, outside the typed accessors
	// and their defaults.
	public void putInt(String keyName, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyName, value);
		applyEdit(editor);
	}

	public boolean isGachaNotificationEnabled() {
		return getBoolean("pref_enable_gacha_notification", false);
	}

	public void setGachaNotificationEnabled(boolean enabled) {
		putBoolean("pref_enable_gacha_notification", enabled);
	}

	public void putLong(String keyName, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(keyName, value);
		applyEdit(editor);
	}

	public boolean isQuickLaunchEnabled() {
		return getBoolean("pref_enable_quick_launch", true);
	}

	public void setQuickLaunchEnabled(boolean enabled) {
		putBoolean("pref_enable_quick_launch", enabled);
	}

	public void putString(String keyName, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyName, value);
		applyEdit(editor);
	}

	public boolean isQuickLaunchBadge47Enabled() {
		return getBoolean("pref_enable_quick_launch_badge_47", true);
	}

	public void setQuickLaunchBadge47Enabled(boolean enabled) {
		putBoolean("pref_enable_quick_launch_badge_47", enabled);
	}

	public void putBoolean(String keyName, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyName, value);
		applyEdit(editor);
	}

	public boolean isSoundEnabled() {
		return getBoolean("pref_enable_sound", true);
	}

	public void setSoundEnabled(boolean enabled) {
		putBoolean("pref_enable_sound", enabled);
	}

	// The key joins both ids with underscores, so creator 1 stamp 12 gives pref_stamp_enable_1_12
	// and creator 11 stamp 2 gives pref_stamp_enable_11_2, and the two do not collide. The caller
	// supplies the default for stamps with no stored value.
	public boolean isStampEnabled(int creatorId, int stampId, boolean defaultValue) {
		return getBoolean("pref_stamp_enable_" + creatorId + "_" + stampId, defaultValue);
	}

	public void setStampEnabled(int creatorId, int stampId, boolean enabled) {
		putBoolean("pref_stamp_enable_" + creatorId + "_" + stampId, enabled);
	}

	// The default of 5 makes scheduleGachaNotification skip scheduling until a lower count is
	// stored.
	public int getGameGachaStar() {
		return getInt("pref_game_gacha_star", 5);
	}

	public void setGameGachaStar(int stars) {
		putInt("pref_game_gacha_star", stars);
	}

	public int getHeaderPosition() {
		return getInt("pref_header_position", 1);
	}

	public void setHeaderPosition(int position) {
		putInt("pref_header_position", position);
	}

	public String getInstallReferrer() {
		return getString("pref_install_referrer", "organic");
	}

	public void setInstallReferrer(String referrer) {
		putString("pref_install_referrer", referrer);
	}

	public boolean isFirstGacha() {
		return getBoolean("pref_is_first_gacha", true);
	}

	public void setFirstGacha(boolean first) {
		putBoolean("pref_is_first_gacha", first);
	}

	// -1 marks that no rate has been stored yet.
	public int getLastCompleteRate() {
		return getInt("pref_key_last_complete_rate", -1);
	}

	public void setLastCompleteRate(int rate) {
		putInt("pref_key_last_complete_rate", rate);
	}

	public long getLastLaunchTime() {
		return getLong("pref_last_launch_time", 0);
	}

	public void setLastLaunchTime(long time) {
		putLong("pref_last_launch_time", time);
	}

	public long getLastRewardVideoTime() {
		// Values already saved are read under this exact key string, so changing it makes them
		// read back as the default 0.
		return getLong("pref_last_reward_videwo_time", 0);
	}

	public void setLastRewardVideoTime(long time) {
		putLong("pref_last_reward_videwo_time", time);
	}

	public long getLastSettingTapTime() {
		return getLong("pref_get_last_setting_tap_time", 0);
	}

	public void setLastSettingTapTime(long time) {
		putLong("pref_get_last_setting_tap_time", time);
	}

	public long getLocalPushStartTime() {
		return getLong("pref_key_local_push_start_time", 0);
	}

	public void setLocalPushStartTime(long time) {
		putLong("pref_key_local_push_start_time", time);
	}

	public int getLocalPushStatus() {
		return getInt("pref_local_push_status", 0);
	}

	public void setLocalPushStatus(int status) {
		putInt("pref_local_push_status", status);
	}

	public boolean isNewCreator(int creatorId) {
		return getBoolean("pref_new_creator_" + creatorId, false);
	}

	public void setNewCreator(int creatorId, boolean isNew) {
		putBoolean("pref_new_creator_" + creatorId, isNew);
	}

	// The default lists 14 indices, 0 to 13, as one comma-separated string; callers do the
	// parsing.
	public String getQuickLaunchOrder() {
		return getString("pref_quick_launch_order", "0,1,2,3,4,5,6,7,8,9,10,11,12,13");
	}

	public void setQuickLaunchOrder(String order) {
		putString("pref_quick_launch_order", order);
	}

	public int getQuickLaunchType() {
		return getInt("pref_quick_launch_type", 1);
	}

	public void setQuickLaunchType(int type) {
		putInt("pref_quick_launch_type", type);
	}

	public long getRecoverTimeForStar() {
		return getLong("pref_recover_time_for_star", 0);
	}

	public void setRecoverTimeForStar(long time) {
		putLong("pref_recover_time_for_star", time);
	}

	// Uses the same creator_stamp key pattern and returns 0 for stamps with no stored time.
	public long getStampGetTime(int creatorId, int stampId) {
		return getLong("pref_stamp_get_time_" + creatorId + "_" + stampId, 0L);
	}

	public boolean isTappedReviewInSetting() {
		return getBoolean("pref_tapped_review_in_setting", false);
	}

	public void setTappedReviewInSetting(boolean tapped) {
		putBoolean("pref_tapped_review_in_setting", tapped);
	}

	// These read straight from prefs, so calling any of them before init throws
	// NullPointerException.
	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	// MODE_PRIVATE limits the file to this app. Calling init again returns the same
	// SharedPreferences instance for the same name.
	public void init(Context context) {
		this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
}
