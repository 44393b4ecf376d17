/*
 * Drives the rating prompt through real MainActivity launches, since each onCreate reports a
 * launch to RateDialogInfo. launch moves the stored first-launch time back by whole days so the
 * day threshold can be tested without waiting, and promptAndClick opens the dialog and presses one
 * of its buttons by position. The checks cover the three-launch minimum, the five-day wait, the
 * dontshowagain flag and what each button does.
 */
package com.valdavex.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogInfoTest {
    MainActivity launch(int times, int daysLater) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences preferences = preferences();
        // The first setup has just stored the first-launch time in the apprater preferences;
        // moving it back by daysLater days makes the later launches see that much time passed.
        long firstLaunch = preferences.getLong("date_firstlaunch", 0);
        preferences.edit().putLong("date_firstlaunch", firstLaunch - TimeUnit.DAYS.toMillis(daysLater)).commit();
        // The first launch is already counted, so this adds times minus one more.
        for (int i = 1; i < times; i++) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return activity;
    }

    /** The third launch five days after the first shows the dialog; its buttons follow its text. */
    MainActivity promptAndClick(int button) {
        MainActivity activity = launch(3, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Index 0 is the text; 1, 2 and 3 are rate, later and never as the tests below use them.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(button).performClick();
        assertFalse(dialog.isShowing());
        return activity;
    }

    SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    boolean dontShowAgain() {
        return preferences().getBoolean("dontshowagain", false);
    }

    @Test
    public void noDialogBeforeThirdLaunch() {
        launch(2, 5);
        assertNull(ShadowDialog.getLatestDialog());
        // Preferences persist within the test, so this one launch is the third, with the date
        // still five days back, and now shows the dialog.
        launch(1, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noDialogBeforeFiveDays() {
        // Three launches only four days on fall short of the wait.
        launch(3, 4);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noDialogOnceDontShowAgainIsSet() {
        preferences().edit().putBoolean("dontshowagain", true).commit();
        launch(3, 5);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateSetsFlagAndOpensMarket() {
        MainActivity activity = promptAndClick(1);
        assertTrue(dontShowAgain());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link names this app's package.
        assertEquals("market://details?id=com.valdavex.timelapse", market.getDataString());
    }

    @Test
    public void laterOnlyDismisses() {
        MainActivity activity = promptAndClick(2);
        assertFalse(dontShowAgain());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void neverSetsFlag() {
        promptAndClick(3);
        assertTrue(dontShowAgain());
    }
}
