/*
 * Exercises two public calls that no screen uses: the upgrade dialog of UpgradeDialogHelper and
 * the slot editing of QuickLaunchRegistry. The dialog is found through ShadowDialog, and the
 * registry's stored order is read back through the PreferenceStore singleton.
 */
package org.garvivo.android.linestampcreators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The first commit's public calls that no screen uses. */
public class FirstCommitCallsTest extends AppTestBase {

    @Test
    public void upgradeDialogYesOpensStoreAndEveryButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] buttons = {R.id.ButtonYes, R.id.ButtonLater, R.id.ButtonClose};
        // Each pass opens a fresh dialog, so all three buttons are checked for closing it.
        // Together the three clicks start exactly one activity, the store page, and the later null
        // check shows nothing else was started.
        for (int button : buttons) {
            UpgradeDialogHelper.showUpgradeDialog(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.onBackPressed(); // not cancelable: only the buttons close it
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("market://details?id=org.garvivo.android.linestampcreators",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setSlotShowsKeyAfterFixedSlot49AndInvalidOrderFallsBackToDefault() {
        QuickLaunchRegistry registry = QuickLaunchRegistry.getInstance();
        // This stored order is rejected. getSelectedItems falls back to the default order and also
        // writes it back, as the check on getQuickLaunchOrder shows.
        PreferenceStore.getInstance().setQuickLaunchOrder("5,6,7,8,9,10,11,12,13,14,15,16,17,18,19");
        QuickLaunchItem[] shown = registry.getSelectedItems();
        assertEquals("0", shown[0].getKey());
        // The shown list has fixed key 49 inserted at index 4, so stored key "4" appears at index
        // 5 and stored key "13" at index 14.
        assertEquals("4", shown[5].getKey());
        assertEquals("13", shown[14].getKey());
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13", PreferenceStore.getInstance().getQuickLaunchOrder());

        // setSlot indexes the stored order, not the shown list. Worked through: stored
        // 0,1,2,3,30,5,… is shown as 0,1,2,3,49,30,5,…
        registry.setSlot(4, "30");
        shown = registry.getSelectedItems();
        assertEquals("3", shown[3].getKey());
        assertEquals("49", shown[4].getKey());
        assertEquals("30", shown[5].getKey());
        assertEquals("5", shown[6].getKey());
    }
}
