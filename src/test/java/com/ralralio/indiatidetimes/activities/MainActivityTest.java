/*
 * Robolectric tests of the home screen: the button wiring, and the rate prompt's launch and day
 * thresholds, which persist in the "apprater" preferences. Each setupActivity call is one launch,
 * and moveFirstLaunchBack ages the stored first launch so the day condition is met without
 * waiting.
 */
package com.ralralio.indiatidetimes.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.journals.JournalActivity;
import com.ralralio.indiatidetimes.activities.location.LocationActivity;
import com.ralralio.indiatidetimes.activities.maps.MapActivity;
import com.ralralio.indiatidetimes.activities.tide.TideActivity;
import com.ralralio.indiatidetimes.activities.weather.WeatherInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ralralio.indiatidetimes.TestSupport.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Labels and screens are parallel arrays: label i must start screens[i].
        String[] words = {"Tide times", "Weather", "Wind map", "My location", "Journals"};
        Class<?>[] screens = {TideActivity.class, WeatherInformationActivity.class, MapActivity.class,
                LocationActivity.class, JournalActivity.class};
        for (int i = 0; i < words.length; i++) {
            // Searching from the content root finds buttons by their visible labels rather than by
            // ids.
            findByText(activity.findViewById(android.R.id.content), words[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ratePromptWaitsForThreeLaunchesAndThreeDays() {
        // The first launch stores date_firstlaunch, which the next line moves three days back.
        Robolectric.setupActivity(MainActivity.class);
        moveFirstLaunchBack();
        Robolectric.setupActivity(MainActivity.class);
        // The days have passed but only two launches are counted, so no dialog appears yet.
        assertNull("two launches are too few", ShadowDialog.getLatestDialog());

        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rating opens a VIEW intent for the app's store page and closes the dialog.
        findByText(dialog.getWindow().getDecorView(), "Rate India Tide Times").performClick();
        Intent rate = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.ralralio.indiatidetimes"), rate.getData());
        assertFalse(dialog.isShowing());

        // Rating does not stop the prompt: the fourth launch shows a new dialog.
        Robolectric.setupActivity(MainActivity.class);
        Dialog later = ShadowDialog.getLatestDialog();
        assertNotSame("the prompt returns until refused", dialog, later);
        findByText(later.getWindow().getDecorView(), "Remind me later").performClick();
        assertFalse(later.isShowing());

        Robolectric.setupActivity(MainActivity.class);
        Dialog refused = ShadowDialog.getLatestDialog();
        findByText(refused.getWindow().getDecorView(), "No, thanks").performClick();
        // After refusal a further launch creates no dialog, so the latest one is still the refused
        // one.
        Robolectric.setupActivity(MainActivity.class);
        assertSame("no prompt after No, thanks", refused, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWaitsForThreeDaysAfterThreeLaunches() {
        // Three quick launches reach the count, but without moving the date no dialog appears.
        for (int i = 0; i < 3; i++) {
            Robolectric.setupActivity(MainActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
        moveFirstLaunchBack();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    private static void moveFirstLaunchBack() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // A missing date reads as 0; commit writes synchronously, so the next launch sees the new
        // value.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - THREE_DAYS).commit();
    }
}
