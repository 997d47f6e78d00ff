/*
 * Drives a stamp-collection screen with a row of 36 header tabs above a twelve-cell content grid:
 * tab 0 shows recent history and tabs 1 to 35 each show one creator's set. Views are looked up and
 * wired once in initViews from onCreate. Each onResume re-highlights the saved tab, shows a dialog
 * for stamps returned by collectExpired, refreshes NEW badges, redraws the grid, recomputes the
 * star stamina from elapsed wall-clock time and restyles the completion-rate bar. Tab position,
 * stamina, badges and timestamps live in the PreferenceStore singleton, while images, history and
 * collection state come from the StampBook singleton. Subclasses decide what a tap on a stamp cell
 * does.
 */
package org.garvivo.android.linestampcreators.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.garvivo.android.linestampcreators.PreferenceStore;
import org.garvivo.android.linestampcreators.R;
import org.garvivo.android.linestampcreators.StampBook;
import org.garvivo.android.linestampcreators.AdLoader;
import org.garvivo.android.linestampcreators.AnalyticsTracker;
import org.garvivo.android.linestampcreators.AppInitializer;
import org.garvivo.android.linestampcreators.CustomDialog;
import org.garvivo.android.linestampcreators.EnvironmentUtils;
import org.garvivo.android.linestampcreators.StartupHelper;

/**
 * Tab positions and creator indices differ by one throughout. Header position p above 0 maps to
 * creator p - 1, so code passing a creator index to PreferenceStore or StampBook subtracts one,
 * and code going from a creator index back to the header id arrays adds one.
 */
public abstract class StampGridActivity extends Activity {
    private ImageView iconView;
    private TextView titleView;
    private TextView copyrightView;
    /**
     * One slot per grid cell, twelve in all; layoutContentIds is static, so its length is already
     * known when these instance fields are created. bindContentItems fills both arrays, so any
     * method that draws the grid must run after initViews.
     */
    private ImageView[] contentImages = new ImageView[layoutContentIds.length];
    private ImageView[] coverViews = new ImageView[layoutContentIds.length];
    /**
     * Zero-saturation filter used to grey unselected tab icons; it is created in bindHeaders and
     * stays null until that runs.
     */
    private ColorMatrixColorFilter grayFilter;

    /**
     * Styles the completion-rate bar by comparing StampBook's current percentage with the last
     * rate saved in PreferenceStore. A strictly higher current value gets the status-bar
     * background and the NEW mark; an equal or lower one gets the plain background and hides the
     * mark. For example 42.5 against a stored 40.0 shows NEW, but 40.0 against 40.0 does not.
     * Tapping the bar goes through openCompleteRate, which subclasses may override.
     */
    private void bindCompleteRate() {
        LinearLayout layoutComplete = findViewById(R.id.LayoutCompleteRate);
        layoutComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openCompleteRate();
            }
        });
        TextView textRate = findViewById(R.id.TextCompleteRate);
        textRate.setText(R.string.complete_rate_confirm);

        // The border foreground is applied on every call, whatever the comparison below decides.
        layoutComplete.setForeground(getDrawable(R.drawable.boder));
        double current = StampBook.getInstance().getCompletionPercent();
        double before = PreferenceStore.getInstance().getLastCompleteRate();
        if (current > before) {
            layoutComplete.setBackgroundResource(R.drawable.bg_stamp_statusbar_flat_selector);
            findViewById(R.id.ImageCompleteNew).setVisibility(View.VISIBLE);
        }
        else {
            layoutComplete.setBackgroundResource(R.drawable.bg_stamp_flat_selector);
            findViewById(R.id.ImageCompleteNew).setVisibility(View.GONE);
        }
    }

    private void showDefaultStamps() {
        // ヒストリーを表示
        for(int i = 0; i < layoutContentIds.length; i++) {
            StampBook.StampPosition position = StampBook.getInstance().getHistoryAt(i);
            if (position == null) {
                contentImages[i].setImageBitmap(null);
            } else {
                contentImages[i].setImageResource(getStampResId(position.creatorIndex, position.stampIndex));
            }
            coverViews[i].setVisibility(View.INVISIBLE);
        }
        copyrightView.setText("");
    }

    private void showStampSet(int index) {
        for(int i = 0; i < 10; i++) {
            contentImages[i].setImageResource(getStampResId(index, i));
            if (isStampUnlocked(index, i) == true) {
                coverViews[i].setVisibility(View.INVISIBLE);
            }
            else {
                coverViews[i].setVisibility(View.VISIBLE);
            }
        }
        // Cells 10 and 11 are the ones bindContentItems routes to the store and social-link
        // dialogs, so these two images sit on those buttons.
        contentImages[10].setImageResource(StampBook.creatorInfo[index][0]);
        contentImages[11].setImageResource(StampBook.creatorInfo[index][1]);
        copyrightView.setText(StampBook.creatorInfo[index][2]);
    }

    /**
     * Shows a dialog of up to six stamps from StampBook.collectExpired and does nothing when that
     * list is empty. While walking the list it also flags each creator as new in PreferenceStore,
     * skipping the write when the creator matches the previous entry, so a list grouped by creator
     * writes once per group. updateLocks later turns these flags into tab badges.
     */
    private void showEnableStampDialog() {
        ArrayList<StampBook.StampPosition> listLeft = StampBook.getInstance().collectExpired();
        int left = listLeft.size();
        if(left > 0) {
            // Six slots, so at most six stamps are drawn however long the list is; both arrays
            // must keep the same length as the limit checked in the loop.
            int imgResId[] = {R.id.ImageContent01, R.id.ImageContent02, R.id.ImageContent03, R.id.ImageContent04, R.id.ImageContent05, R.id.ImageContent06};
            int layoutResId[] = {R.id.LayoutContent01, R.id.LayoutContent02, R.id.LayoutContent03, R.id.LayoutContent04, R.id.LayoutContent05, R.id.LayoutContent06};
            View addView = LayoutInflater.from(this).inflate(R.layout.dialog_enable_stamp, null);
            final CustomDialog dialog = new CustomDialog(this);
            int beforeCreator = -1;
            // The flag is written before the limit check, so the seventh entry's creator is
            // flagged too and the loop stops there; entries after it are not visited. With eight
            // entries from creators 3, 3, 5, 5, 5, 7, 8, 8, creators 3, 5, 7 and 8 are flagged and
            // the dialog shows the first six stamps.
            for(int i = 0; i < left; i++) {
                StampBook.StampPosition position = listLeft.get(i);
                int currentCreator = position.creatorIndex;
                if(beforeCreator != currentCreator) {
                    PreferenceStore.getInstance().setNewCreator(currentCreator, true);
                    beforeCreator = currentCreator;
                }

                if(i >= 6) {
                    break;
                }
                ((ImageView) addView.findViewById(imgResId[i])).setImageResource(getStampResId(position.creatorIndex, position.stampIndex));
                addView.findViewById(layoutResId[i]).setVisibility(View.VISIBLE);
            }
            // The lower row is revealed once more than three stamps are listed, so the first row
            // holds three. For example, five stamps make LayoutUnder visible and fill slots 1 to
            // 5.
            if(left > 3) {
                addView.findViewById(R.id.LayoutUnder).setVisibility(View.VISIBLE);
            }
            addView.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCancelable(true);
            dialog.setContentLayout(addView);
            dialog.show();
        }

    }

    /**
     * Passes the ad image and text views to AdLoader, which fills them. A new loader is made on
     * each call, and only onCreate calls this.
     */
    private void loadAd() {
        AdLoader adLoader = new AdLoader();
        ImageView imgAd = findViewById(R.id.ImageAd);
        TextView textAd = findViewById(R.id.TextAd);
        adLoader.load(this, imgAd, textAd);
    }


    /**
     * Asks before leaving the app for a creator's store page. target is a creator index, and the
     * store address is the string resource in creatorInfo column 4. Only the yes button records
     * the analytics event, and only after the store has been opened.
     */
    private void showStoreAgreeDialog(final int target) {
        View addView = LayoutInflater.from(this).inflate(R.layout.dialog_stampstore_agree, null);
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentLayout(addView);
        dialog.setCancelable(true);
        dialog.show();

        addView.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        addView.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnvironmentUtils.openStore(StampGridActivity.this, getString(StampBook.creatorInfo[target][4]));
                AnalyticsTracker.getInstance().sendEvent("button", "line_store");
                dialog.cancel();
            }
        });
    }

    /**
     * Asks before opening a creator's social link, read from the string resource in creatorInfo
     * column 5. A host exactly equal to twitter.com goes to openTwitter; any other host, including
     * a www-prefixed one, goes to openBrowser.
     */
    private void showTwitterAgreeDialog(final int target) {
        View addView = LayoutInflater.from(this).inflate(R.layout.dialog_twitter_agree, null);
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentLayout(addView);
        dialog.setCancelable(true);
        dialog.show();

        addView.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        addView.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A string that does not parse as a URL only prints the stack trace and opens
                // nothing, yet the analytics event is still sent and the dialog still closes.
                try {
                    URL url = new URL(getString(StampBook.creatorInfo[target][5]));
                    if (TextUtils.equals("twitter.com", url.getHost())) {
                        EnvironmentUtils.openTwitter(StampGridActivity.this, url.toString());
                    } else {
                        EnvironmentUtils.openBrowser(StampGridActivity.this, url.toString());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.getInstance().sendEvent("button", "twitter");
                dialog.cancel();
            }
        });
    }

    /**
     * Position 0 is the history page; any other position p shows creator p - 1, so position 1
     * draws creator 0.
     */
    protected void updatePage(int headerPos) {
        if(headerPos == 0) {
            showDefaultStamps();
        }
        else {
            showStampSet(headerPos - 1);
        }
    }

    // 起動時にスタミナ表示を更新
    protected void refreshEnergy() {
        // Stars regenerate one per 300000 ms (five minutes) up to five, with the time since the
        // last launch added to a stored remainder. For example, 2 stars, a stored 100000 ms and
        // 650000 ms elapsed give 750000 ms, which makes 2 + 2 = 4 stars and keeps 150000 ms toward
        // the next star. Math.abs counts a clock that was set backwards as time passed.
        long currentTime = System.currentTimeMillis();
        int stars = PreferenceStore.getInstance().getGameGachaStar();
        // Only exactly 5 takes this branch; a stored value above 5 goes through the recovery path
        // and is capped there.
        if(stars == 5) {
            // すでに最大ならリセット
            PreferenceStore.getInstance().setRecoverTimeForStar(0L);
        }
        else  {
            long lastLaunch = PreferenceStore.getInstance().getLastLaunchTime();
            long elapsed = Math.abs(currentTime - lastLaunch);
            // 時間を取得
            long recoverTime = PreferenceStore.getInstance().getRecoverTimeForStar();
            recoverTime += elapsed;
            // 5分ごとに1つ回復
            stars += (int)(recoverTime / 300000L);
            // Reaching the cap discards the leftover time, so no partial progress builds up while
            // full. For example, 4 stars with 620000 ms gives 6, which is capped to 5 with the
            // remainder reset to 0.
            if(stars >= 5) {
                PreferenceStore.getInstance().setRecoverTimeForStar(0L);
                stars = 5;
            }
            else {
                PreferenceStore.getInstance().setRecoverTimeForStar(recoverTime % 300000L);
            }
            PreferenceStore.getInstance().setGameGachaStar(stars);
        }

        // The launch time is saved on every call, including the full case, so the next call
        // measures elapsed time only from this moment.
        PreferenceStore.getInstance().setLastLaunchTime(currentTime);
        updateStars(stars);
    }

    // 起動毎に実行してNEWの状態を更新
    protected void updateLocks() {
        // Covers creator indices 0 to 34. setHeaderVisibility adds one to reach the badge ids, so
        // entry 0, the history tab's badge, is never touched here.
        for(int i = 0; i < 35; i++) {
            if(PreferenceStore.getInstance().isNewCreator(i)) {
                setHeaderVisibility(i, View.VISIBLE);
            } else {
                setHeaderVisibility(i, View.GONE);
            }
        }
    }

    /**
     * Maps to StampBook's collected flag. showStampSet shows a cover whenever this returns false,
     * so a subclass can override it to change which stamps look locked.
     */
    protected boolean isStampUnlocked(int index, int num) {
        return StampBook.getInstance().isCollected(index, num);
    }

    /**
     * The saved tab position, 0 for history or 1 to 35 for a creator. It is read from
     * PreferenceStore on every call rather than cached, so savePage takes effect immediately.
     */
    protected int getCurrentPage() {
        return PreferenceStore.getInstance().getHeaderPosition();
    }

    /**
     * Decodes the full bitmap for a creator's stamp, using the same lookup as getStampResId.
     */
    protected Bitmap loadBitmap(int index, int num) {
        return BitmapFactory.decodeResource(getResources(), getStampResId(index, num));
    }

    /**
     * index is the creator and num the stamp within that creator, both zero-based.
     */
    protected int getStampResId(int index, int num) {
        return StampBook.stampImages[index][num];
    }

    /**
     * Same lookup as getStampResId, with both indices taken from a history or collectExpired
     * entry.
     */
    protected int getItemResId(StampBook.StampPosition position) {
        return StampBook.stampImages[position.creatorIndex][position.stampIndex];
    }

    protected void initStartupHelper() {
        new StartupHelper().start(this);
    }


    protected void openCompleteRate() {
        startActivity(new Intent(this, CompleteRateActivity.class));
    }

    /**
     * Badge ids by tab position: entry 0 is the history tab and entries 1 to 35 are the creators,
     * matching the header arrays below.
     */
    private static final int[] imageHeaderNewIds = {
        R.id.ImageHeaderNewHistory,
        R.id.ImageHeaderNew01, R.id.ImageHeaderNew02, R.id.ImageHeaderNew03, R.id.ImageHeaderNew04, R.id.ImageHeaderNew05, R.id.ImageHeaderNew06, R.id.ImageHeaderNew07, R.id.ImageHeaderNew08, R.id.ImageHeaderNew09, R.id.ImageHeaderNew10,
        R.id.ImageHeaderNew11, R.id.ImageHeaderNew12, R.id.ImageHeaderNew13, R.id.ImageHeaderNew14, R.id.ImageHeaderNew15, R.id.ImageHeaderNew16, R.id.ImageHeaderNew17, R.id.ImageHeaderNew18, R.id.ImageHeaderNew19, R.id.ImageHeaderNew20,
        R.id.ImageHeaderNew21, R.id.ImageHeaderNew22, R.id.ImageHeaderNew23, R.id.ImageHeaderNew24, R.id.ImageHeaderNew25, R.id.ImageHeaderNew26, R.id.ImageHeaderNew27, R.id.ImageHeaderNew28, R.id.ImageHeaderNew29, R.id.ImageHeaderNew30,
        R.id.ImageHeaderNew31, R.id.ImageHeaderNew32, R.id.ImageHeaderNew33, R.id.ImageHeaderNew34, R.id.ImageHeaderNew35
    };

    /**
     * The four header id arrays, stampNameIds and stampImageIds are parallel, each with 36 entries
     * indexed by tab position. Adding a tab means extending every one of them in the same order.
     */
    protected static final int[] layoutHeaderIds = {
            R.id.LayoutHeaderHistory,
            R.id.LayoutHeader01, R.id.LayoutHeader02, R.id.LayoutHeader03, R.id.LayoutHeader04, R.id.LayoutHeader05, R.id.LayoutHeader06, R.id.LayoutHeader07,R.id.LayoutHeader08, R.id.LayoutHeader09, R.id.LayoutHeader10,
            R.id.LayoutHeader11, R.id.LayoutHeader12, R.id.LayoutHeader13, R.id.LayoutHeader14,R.id.LayoutHeader15, R.id.LayoutHeader16, R.id.LayoutHeader17,R.id.LayoutHeader18, R.id.LayoutHeader19, R.id.LayoutHeader20,
            R.id.LayoutHeader21, R.id.LayoutHeader22, R.id.LayoutHeader23, R.id.LayoutHeader24,R.id.LayoutHeader25, R.id.LayoutHeader26, R.id.LayoutHeader27,R.id.LayoutHeader28, R.id.LayoutHeader29, R.id.LayoutHeader30,
            R.id.LayoutHeader31, R.id.LayoutHeader32, R.id.LayoutHeader33, R.id.LayoutHeader34, R.id.LayoutHeader35,
    };

    protected static final int[] imageHeaderIds = {
            R.id.ImageHeaderHistory,
            R.id.ImageHeader01, R.id.ImageHeader02, R.id.ImageHeader03, R.id.ImageHeader04, R.id.ImageHeader05, R.id.ImageHeader06, R.id.ImageHeader07,R.id.ImageHeader08, R.id.ImageHeader09, R.id.ImageHeader10,
            R.id.ImageHeader11, R.id.ImageHeader12, R.id.ImageHeader13, R.id.ImageHeader14,R.id.ImageHeader15, R.id.ImageHeader16, R.id.ImageHeader17,R.id.ImageHeader18, R.id.ImageHeader19, R.id.ImageHeader20,
            R.id.ImageHeader21, R.id.ImageHeader22, R.id.ImageHeader23, R.id.ImageHeader24,R.id.ImageHeader25, R.id.ImageHeader26, R.id.ImageHeader27,R.id.ImageHeader28, R.id.ImageHeader29, R.id.ImageHeader30,
            R.id.ImageHeader31, R.id.ImageHeader32, R.id.ImageHeader33, R.id.ImageHeader34, R.id.ImageHeader35
    };
    protected static final int[] viewHeaderUnderIds = {
            R.id.ViewHeaderUnderHistory,
            R.id.ViewHeaderUnder01, R.id.ViewHeaderUnder02, R.id.ViewHeaderUnder03, R.id.ViewHeaderUnder04, R.id.ViewHeaderUnder05, R.id.ViewHeaderUnder06, R.id.ViewHeaderUnder07,R.id.ViewHeaderUnder08, R.id.ViewHeaderUnder09, R.id.ViewHeaderUnder10,
            R.id.ViewHeaderUnder11, R.id.ViewHeaderUnder12, R.id.ViewHeaderUnder13, R.id.ViewHeaderUnder14,R.id.ViewHeaderUnder15, R.id.ViewHeaderUnder16, R.id.ViewHeaderUnder17,R.id.ViewHeaderUnder18, R.id.ViewHeaderUnder19, R.id.ViewHeaderUnder20,
            R.id.ViewHeaderUnder21, R.id.ViewHeaderUnder22, R.id.ViewHeaderUnder23, R.id.ViewHeaderUnder24,R.id.ViewHeaderUnder25, R.id.ViewHeaderUnder26, R.id.ViewHeaderUnder27,R.id.ViewHeaderUnder28, R.id.ViewHeaderUnder29, R.id.ViewHeaderUnder30,
            R.id.ViewHeaderUnder31, R.id.ViewHeaderUnder32, R.id.ViewHeaderUnder33, R.id.ViewHeaderUnder34, R.id.ViewHeaderUnder35
    };
    protected static final int[] stampNameIds = {
            R.string.history_stamp,
            R.string.creators_stamp_name_01, R.string.creators_stamp_name_02, R.string.creators_stamp_name_03, R.string.creators_stamp_name_04, R.string.creators_stamp_name_05,
            R.string.creators_stamp_name_06, R.string.creators_stamp_name_07, R.string.creators_stamp_name_08, R.string.creators_stamp_name_09, R.string.creators_stamp_name_10,
            R.string.creators_stamp_name_11, R.string.creators_stamp_name_12, R.string.creators_stamp_name_13, R.string.creators_stamp_name_14, R.string.creators_stamp_name_15,
            R.string.creators_stamp_name_16, R.string.creators_stamp_name_17, R.string.creators_stamp_name_18, R.string.creators_stamp_name_19, R.string.creators_stamp_name_20,
            R.string.creators_stamp_name_21, R.string.creators_stamp_name_22, R.string.creators_stamp_name_23, R.string.creators_stamp_name_24, R.string.creators_stamp_name_25,
            R.string.creators_stamp_name_26, R.string.creators_stamp_name_27, R.string.creators_stamp_name_28, R.string.creators_stamp_name_29, R.string.creators_stamp_name_30,
            R.string.creators_stamp_name_31, R.string.creators_stamp_name_32, R.string.creators_stamp_name_33, R.string.creators_stamp_name_34, R.string.creators_stamp_name_35,
    };
    protected static final int[] stampImageIds = {
            R.drawable.img_header_history,
            R.drawable.img_header_01, R.drawable.img_header_02, R.drawable.img_header_03, R.drawable.img_header_04, R.drawable.img_header_05, R.drawable.img_header_06, R.drawable.img_header_07,R.drawable.img_header_08, R.drawable.img_header_09, R.drawable.img_header_10,
            R.drawable.img_header_11, R.drawable.img_header_12, R.drawable.img_header_13, R.drawable.img_header_14,R.drawable.img_header_15, R.drawable.img_header_16, R.drawable.img_header_17,R.drawable.img_header_18, R.drawable.img_header_19, R.drawable.img_header_20,
            R.drawable.img_header_21, R.drawable.img_header_22, R.drawable.img_header_23, R.drawable.img_header_24,R.drawable.img_header_25, R.drawable.img_header_26, R.drawable.img_header_27,R.drawable.img_header_28, R.drawable.img_header_29, R.drawable.img_header_30,
            R.drawable.img_header_31, R.drawable.img_header_32, R.drawable.img_header_33, R.drawable.img_header_34, R.drawable.img_header_35,
    };

    /**
     * The three content arrays are parallel, twelve cells each. Positions 10 and 11 are the extra
     * creator cells, and the rest hold stamps.
     */
    protected static final int[] layoutContentIds = {
            R.id.LayoutContent01, R.id.LayoutContent02, R.id.LayoutContent03, R.id.LayoutContent04, R.id.LayoutContent05, R.id.LayoutContent06,
            R.id.LayoutContent07, R.id.LayoutContent08, R.id.LayoutContent09, R.id.LayoutContent10, R.id.LayoutContent11, R.id.LayoutContent12
    };

    protected static final int[] imageContentIds = {
            R.id.ImageContent01, R.id.ImageContent02, R.id.ImageContent03, R.id.ImageContent04, R.id.ImageContent05, R.id.ImageContent06,
            R.id.ImageContent07, R.id.ImageContent08, R.id.ImageContent09, R.id.ImageContent10, R.id.ImageContent11, R.id.ImageContent12
    };
    protected static final int[] viewCoverIds = {
            R.id.ViewCover01, R.id.ViewCover02, R.id.ViewCover03, R.id.ViewCover04, R.id.ViewCover05, R.id.ViewCover06,
            R.id.ViewCover07, R.id.ViewCover08, R.id.ViewCover09, R.id.ViewCover10, R.id.ViewCover11, R.id.ViewCover12
    };

    /**
     * 236 character thumbnails in numbered order, with index 0 holding number 001.
     */
    private static final int[] characterThumbIds = {
            R.drawable.img_character_001_thumb,  R.drawable.img_character_002_thumb,
            R.drawable.img_character_003_thumb,  R.drawable.img_character_004_thumb,
            R.drawable.img_character_005_thumb,  R.drawable.img_character_006_thumb,
            R.drawable.img_character_007_thumb,  R.drawable.img_character_008_thumb,
            R.drawable.img_character_009_thumb,  R.drawable.img_character_010_thumb,
            R.drawable.img_character_011_thumb,  R.drawable.img_character_012_thumb,
            R.drawable.img_character_013_thumb,  R.drawable.img_character_014_thumb,
            R.drawable.img_character_015_thumb,  R.drawable.img_character_016_thumb,
            R.drawable.img_character_017_thumb,  R.drawable.img_character_018_thumb,
            R.drawable.img_character_019_thumb,  R.drawable.img_character_020_thumb,
            R.drawable.img_character_021_thumb,  R.drawable.img_character_022_thumb,
            R.drawable.img_character_023_thumb,  R.drawable.img_character_024_thumb,
            R.drawable.img_character_025_thumb,  R.drawable.img_character_026_thumb,
            R.drawable.img_character_027_thumb,  R.drawable.img_character_028_thumb,
            R.drawable.img_character_029_thumb,  R.drawable.img_character_030_thumb,
            R.drawable.img_character_031_thumb,  R.drawable.img_character_032_thumb,
            R.drawable.img_character_033_thumb,  R.drawable.img_character_034_thumb,
            R.drawable.img_character_035_thumb,  R.drawable.img_character_036_thumb,
            R.drawable.img_character_037_thumb,  R.drawable.img_character_038_thumb,
            R.drawable.img_character_039_thumb,  R.drawable.img_character_040_thumb,
            R.drawable.img_character_041_thumb,  R.drawable.img_character_042_thumb,
            R.drawable.img_character_043_thumb,  R.drawable.img_character_044_thumb,
            R.drawable.img_character_045_thumb,  R.drawable.img_character_046_thumb,
            R.drawable.img_character_047_thumb,  R.drawable.img_character_048_thumb,
            R.drawable.img_character_049_thumb,  R.drawable.img_character_050_thumb,
            R.drawable.img_character_051_thumb,  R.drawable.img_character_052_thumb,
            R.drawable.img_character_053_thumb,  R.drawable.img_character_054_thumb,
            R.drawable.img_character_055_thumb,  R.drawable.img_character_056_thumb,
            R.drawable.img_character_057_thumb,  R.drawable.img_character_058_thumb,
            R.drawable.img_character_059_thumb,  R.drawable.img_character_060_thumb,
            R.drawable.img_character_061_thumb,  R.drawable.img_character_062_thumb,
            R.drawable.img_character_063_thumb,  R.drawable.img_character_064_thumb,
            R.drawable.img_character_065_thumb,  R.drawable.img_character_066_thumb,
            R.drawable.img_character_067_thumb,  R.drawable.img_character_068_thumb,
            R.drawable.img_character_069_thumb,  R.drawable.img_character_070_thumb,
            R.drawable.img_character_071_thumb,  R.drawable.img_character_072_thumb,
            R.drawable.img_character_073_thumb,  R.drawable.img_character_074_thumb,
            R.drawable.img_character_075_thumb,  R.drawable.img_character_076_thumb,
            R.drawable.img_character_077_thumb,  R.drawable.img_character_078_thumb,
            R.drawable.img_character_079_thumb,  R.drawable.img_character_080_thumb,
            R.drawable.img_character_081_thumb,  R.drawable.img_character_082_thumb,
            R.drawable.img_character_083_thumb,  R.drawable.img_character_084_thumb,
            R.drawable.img_character_085_thumb,  R.drawable.img_character_086_thumb,
            R.drawable.img_character_087_thumb,  R.drawable.img_character_088_thumb,
            R.drawable.img_character_089_thumb,  R.drawable.img_character_090_thumb,
            R.drawable.img_character_091_thumb,  R.drawable.img_character_092_thumb,
            R.drawable.img_character_093_thumb,  R.drawable.img_character_094_thumb,
            R.drawable.img_character_095_thumb,  R.drawable.img_character_096_thumb,
            R.drawable.img_character_097_thumb,  R.drawable.img_character_098_thumb,
            R.drawable.img_character_099_thumb,  R.drawable.img_character_100_thumb,
            R.drawable.img_character_101_thumb,  R.drawable.img_character_102_thumb,
            R.drawable.img_character_103_thumb,  R.drawable.img_character_104_thumb,
            R.drawable.img_character_105_thumb,  R.drawable.img_character_106_thumb,
            R.drawable.img_character_107_thumb,  R.drawable.img_character_108_thumb,
            R.drawable.img_character_109_thumb,  R.drawable.img_character_110_thumb,
            R.drawable.img_character_111_thumb,  R.drawable.img_character_112_thumb,
            R.drawable.img_character_113_thumb,  R.drawable.img_character_114_thumb,
            R.drawable.img_character_115_thumb,  R.drawable.img_character_116_thumb,
            R.drawable.img_character_117_thumb,  R.drawable.img_character_118_thumb,
            R.drawable.img_character_119_thumb,  R.drawable.img_character_120_thumb,
            R.drawable.img_character_121_thumb,  R.drawable.img_character_122_thumb,
            R.drawable.img_character_123_thumb,  R.drawable.img_character_124_thumb,
            R.drawable.img_character_125_thumb,  R.drawable.img_character_126_thumb,
            R.drawable.img_character_127_thumb,  R.drawable.img_character_128_thumb,
            R.drawable.img_character_129_thumb,  R.drawable.img_character_130_thumb,
            R.drawable.img_character_131_thumb,  R.drawable.img_character_132_thumb,
            R.drawable.img_character_133_thumb,  R.drawable.img_character_134_thumb,
            R.drawable.img_character_135_thumb,  R.drawable.img_character_136_thumb,
            R.drawable.img_character_137_thumb,  R.drawable.img_character_138_thumb,
            R.drawable.img_character_139_thumb,  R.drawable.img_character_140_thumb,
            R.drawable.img_character_141_thumb,  R.drawable.img_character_142_thumb,
            R.drawable.img_character_143_thumb,  R.drawable.img_character_144_thumb,
            R.drawable.img_character_145_thumb,  R.drawable.img_character_146_thumb,
            R.drawable.img_character_147_thumb,  R.drawable.img_character_148_thumb,
            R.drawable.img_character_149_thumb,  R.drawable.img_character_150_thumb,
            R.drawable.img_character_151_thumb,  R.drawable.img_character_152_thumb,
            R.drawable.img_character_153_thumb,  R.drawable.img_character_154_thumb,
            R.drawable.img_character_155_thumb,  R.drawable.img_character_156_thumb,
            R.drawable.img_character_157_thumb,  R.drawable.img_character_158_thumb,
            R.drawable.img_character_159_thumb,  R.drawable.img_character_160_thumb,
            R.drawable.img_character_161_thumb,  R.drawable.img_character_162_thumb,
            R.drawable.img_character_163_thumb,  R.drawable.img_character_164_thumb,
            R.drawable.img_character_165_thumb,  R.drawable.img_character_166_thumb,
            R.drawable.img_character_167_thumb,  R.drawable.img_character_168_thumb,
            R.drawable.img_character_169_thumb,  R.drawable.img_character_170_thumb,
            R.drawable.img_character_171_thumb,  R.drawable.img_character_172_thumb,
            R.drawable.img_character_173_thumb,  R.drawable.img_character_174_thumb,
            R.drawable.img_character_175_thumb,  R.drawable.img_character_176_thumb,
            R.drawable.img_character_177_thumb,  R.drawable.img_character_178_thumb,
            R.drawable.img_character_179_thumb,  R.drawable.img_character_180_thumb,
            R.drawable.img_character_181_thumb,  R.drawable.img_character_182_thumb,
            R.drawable.img_character_183_thumb,  R.drawable.img_character_184_thumb,
            R.drawable.img_character_185_thumb,  R.drawable.img_character_186_thumb,
            R.drawable.img_character_187_thumb,  R.drawable.img_character_188_thumb,
            R.drawable.img_character_189_thumb,  R.drawable.img_character_190_thumb,
            R.drawable.img_character_191_thumb,  R.drawable.img_character_192_thumb,
            R.drawable.img_character_193_thumb,  R.drawable.img_character_194_thumb,
            R.drawable.img_character_195_thumb,  R.drawable.img_character_196_thumb,
            R.drawable.img_character_197_thumb,  R.drawable.img_character_198_thumb,
            R.drawable.img_character_199_thumb,  R.drawable.img_character_200_thumb,
            R.drawable.img_character_201_thumb,  R.drawable.img_character_202_thumb,
            R.drawable.img_character_203_thumb,  R.drawable.img_character_204_thumb,
            R.drawable.img_character_205_thumb,  R.drawable.img_character_206_thumb,
            R.drawable.img_character_207_thumb,  R.drawable.img_character_208_thumb,
            R.drawable.img_character_209_thumb,  R.drawable.img_character_210_thumb,
            R.drawable.img_character_211_thumb,  R.drawable.img_character_212_thumb,
            R.drawable.img_character_213_thumb,  R.drawable.img_character_214_thumb,
            R.drawable.img_character_215_thumb,  R.drawable.img_character_216_thumb,
            R.drawable.img_character_217_thumb,  R.drawable.img_character_218_thumb,
            R.drawable.img_character_219_thumb,  R.drawable.img_character_220_thumb,
            R.drawable.img_character_221_thumb,  R.drawable.img_character_222_thumb,
            R.drawable.img_character_223_thumb,  R.drawable.img_character_224_thumb,
            R.drawable.img_character_225_thumb,  R.drawable.img_character_226_thumb,
            R.drawable.img_character_227_thumb,  R.drawable.img_character_228_thumb,
            R.drawable.img_character_229_thumb,  R.drawable.img_character_230_thumb,
            R.drawable.img_character_231_thumb,  R.drawable.img_character_232_thumb,
            R.drawable.img_character_233_thumb,  R.drawable.img_character_234_thumb,
            R.drawable.img_character_235_thumb,  R.drawable.img_character_236_thumb,

    };

    /**
     * Called for taps on stamp cells 0 to 9 of a creator page, with the zero-based creator index
     * and the cell position.
     */
    protected abstract void onStampSelected(int headerIndex, int contentIndex);
    /**
     * Called for any tap on the history page, with the cell position 0 to 11.
     */
    protected abstract void onStampClicked(int position);

    /**
     * position here is a creator index, not a tab position.
     */
    protected void showStoreDialog(int position) {
        showStoreAgreeDialog(position);
    }

    protected void showTwitterDialog(int position) {
        showTwitterAgreeDialog(position);
    }

    protected void openSettings() {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    }

    /**
     * Switching to a different tab greys the old one, highlights the new one, redraws the grid and
     * saves the position; tapping the current tab does none of that. The NEW badge check runs
     * either way, so tapping an already selected creator tab still clears its badge and the flag
     * at creator index headerPos - 1.
     */
    protected void selectPage(int headerPos) {
        int beforePos = getCurrentPage();
        if(headerPos != beforePos) {
            deselectHeader(beforePos);
            selectHeader(headerPos);
            updatePage(headerPos);
            savePage(headerPos);
        }
        if(headerPos != 0) {
            // This indexes imageHeaderNewIds by tab position directly, while setHeaderVisibility
            // adds one to a creator index; both reach the same badge.
            View newView = findViewById(imageHeaderNewIds[headerPos]);
            if (newView.getVisibility() == View.VISIBLE) {
                newView.setVisibility(View.GONE);
                PreferenceStore.getInstance().setNewCreator(headerPos - 1, false);
            }
        }
    }

    /**
     * Values of 5 or more show all five stars. A negative value returns without touching any star,
     * leaving the previous display.
     */
    protected void updateStars(int stars) {
        // Stars fill from the left, so a value n shows stars 1 to n. Values 0 to 4 fall through to
        // the shared hide of star 5 at the end, while 5 or more returns early after showing it.
        ImageView star1 = findViewById(R.id.ImageStar1);
        ImageView star2 = findViewById(R.id.ImageStar2);
        ImageView star3 = findViewById(R.id.ImageStar3);
        ImageView star4 = findViewById(R.id.ImageStar4);
        ImageView star5 = findViewById(R.id.ImageStar5);
        // Zero hides stars 1 to 4 here, and star 5 is hidden after the chain, leaving no star
        // visible.
        if(stars == 0) {
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);

        }
        else if(stars == 1) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        }
        else if(stars == 2) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        }
        else if(stars == 3) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.GONE);
        }
        else if(stars == 4) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
        }
        else if(stars >= 5) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
            star5.setVisibility(View.VISIBLE);
            return;
        }
        else {
            return;
        }
        star5.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding the views first makes iconView, titleView, the grid arrays and grayFilter ready
        // before onResume uses them. Every bind looks views up and calls methods on them, so the
        // subclass's layout must already be set.
        initViews();
        loadAd();

        // アプリ初期化処理
        AppInitializer.initialize(this);

        // 初期化時処理を追加
        initStartupHelper();
        super.onCreate(savedInstanceState);
    }

    /**
     * headerIndex is a creator index; the + 1 skips the history badge at entry 0.
     */
    protected void setHeaderVisibility(int headerIndex, int visibility) {
        View view = findViewById(imageHeaderNewIds[headerIndex + 1]);
        view.setVisibility(visibility);
    }

    protected void savePage(int headerPos) {
        PreferenceStore.getInstance().setHeaderPosition(headerPos);
    }

    /**
     * Greys every tab, history included, so that only the tab selectHeader picks afterwards stands
     * out.
     */
    protected void resetHeaders() {
        for (int i = 0; i < viewHeaderUnderIds.length; i++) {
            deselectHeader(i);
        }
    }

    @Override
    protected void onResume() {

        // Order matters here. showEnableStampDialog writes new-creator flags before updateLocks
        // reads them, so badges for creators flagged in that dialog appear on this same resume.
        resetHeaders();
        selectHeader(getCurrentPage());

        // 開放されたスタンプを表示
        showEnableStampDialog();

        // 開放状態をチェックして、状態の更新に適用
        updateLocks();

        // ページを表示
        updatePage(getCurrentPage());

        // スタミナの表示を更新
        refreshEnergy();

        // コンプリート率を表示
        bindCompleteRate();

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Hides the tab's underline and greys its icon with grayFilter; the title area is left as it
     * is.
     */
    protected void deselectHeader(int index) {
        View underline = findViewById(viewHeaderUnderIds[index]);
        underline.setVisibility(View.INVISIBLE);
        ImageView image = findViewById(imageHeaderIds[index]);
        image.setColorFilter(grayFilter);
    }

    /**
     * Marks a tab as selected and also puts its icon and name in the title area, so iconView and
     * titleView must already be bound by bindHeaders.
     */
    protected void selectHeader(int index) {
        View underline = findViewById(viewHeaderUnderIds[index]);
        underline.setVisibility(View.VISIBLE);
        ImageView image = findViewById(imageHeaderIds[index]);
        image.setColorFilter(null);

        iconView.setImageResource(stampImageIds[index]);
        titleView.setText(stampNameIds[index]);
    }

    /**
     * Wires the twelve grid cells, using each cell's position as its view tag, and caches their
     * image and cover views. On the history page every cell goes to onStampClicked. On a creator
     * page the last cell opens the social-link dialog, the one before it opens the store dialog,
     * and the rest go to onStampSelected, all with the tab position minus one as the creator
     * index. For example, a tap on cell 10 under tab 3 opens the store dialog for creator 2.
     */
    protected void bindContentItems() {
        int count = layoutContentIds.length;
        for(int i = 0 ; i < count; i++) {
            View content = findViewById(layoutContentIds[i]);
            content.setTag(i);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is read at tap time, not when the listener is created, so one set
                    // of listeners serves every tab.
                    int pos = (int) v.getTag();
                    int index = getCurrentPage();
                    if(index == 0) {
                        onStampClicked(pos);
                    }
                    else {
                        // With twelve cells, count - 1 and count - 2 are 11 and 10, the cells that
                        // showStampSet fills with the creator's extra images.
                        if (pos == count - 1) {
                            showTwitterDialog(index - 1);
                        } else if (pos == count - 2) {
                            showStoreDialog(index - 1);
                        } else {
                            // 通常キャラ
                            onStampSelected(index - 1, pos);
                        }
                    }
                }
            });
            contentImages[i] = findViewById(imageContentIds[i]);
            coverViews[i] = findViewById(viewCoverIds[i]);
        }
        copyrightView = findViewById(R.id.TextCopyright);
    }


    /**
     * Wires the 36 tabs so that a tap calls selectPage with the tag position, and starts every tab
     * icon grey. It then binds the title views, the game button and the settings button.
     */
    protected void bindHeaders() {
        ColorMatrix mat = new ColorMatrix();
        mat.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(mat);
        // count is 36, so the tags 0 to 35 equal tab positions.
        int count = layoutHeaderIds.length;
        for(int i = 0 ; i < count; i++) {
            // ヘッダ本体をバインド
            View content = findViewById(layoutHeaderIds[i]);
            content.setTag(i);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    selectPage(pos);
                }
            });
            // 初回はグレーにしておく
            ImageView image = findViewById(imageHeaderIds[i]);
            image.setImageResource(stampImageIds[i]);
            image.setColorFilter(grayFilter);
        }
        // ヘッダタイトルをバインド
        iconView = findViewById(R.id.ImageIcon);
        titleView = findViewById(R.id.TextTitle);

        final View button = findViewById(R.id.ButtonGame);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnvironmentUtils.openGame(StampGridActivity.this);
            }
        });


        // Read once here, so the five-day check below compares against bind time.
        long nowTime = System.currentTimeMillis();
        ImageButton btSetting = findViewById(R.id.ButtonSetting);
        btSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening settings while the NEW mark is showing clears it and saves the tap time,
                // which restarts the five-day wait.
                ImageView settingNew = findViewById(R.id.ImageSettingNew);
                if(settingNew.getVisibility() == View.VISIBLE) {
                    settingNew.setVisibility(View.GONE);
                    PreferenceStore.getInstance().setLastSettingTapTime(System.currentTimeMillis());
                }
                openSettings();
            }
        });

        // This block is skipped once the review item in settings has been tapped, leaving the mark
        // as the layout defines it. The first pass with no saved time (0) only records now, so
        // nothing shows until a later launch. After that the mark shows once 432000000 ms, which
        // is 5 × 86400000 ms, have passed since the saved tap.
        if(!PreferenceStore.getInstance().isTappedReviewInSetting()) {
            long lastTapTime = PreferenceStore.getInstance().getLastSettingTapTime();
            if(lastTapTime == 0) {
                PreferenceStore.getInstance().setLastSettingTapTime(nowTime);
            }
            else {
                // A tap saved six days ago gives 518400000 ms, which is not below the limit, so
                // the mark is shown.
                long time = Math.abs(nowTime - lastTapTime);
                // 5日経過したらNEWを表示
                findViewById(R.id.ImageSettingNew).setVisibility((time < 432000000L)?View.GONE:View.VISIBLE);
            }
        }

    }

    /**
     * Headers are bound before content items. Both only look views up, attach listeners and keep
     * references, and bindHeaders also creates grayFilter.
     */
    protected void initViews() {
        bindHeaders();
        bindContentItems();
    }
}
