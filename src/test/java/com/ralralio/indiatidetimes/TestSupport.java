/*
 * Static helpers with no state of their own; tests call grantLocation before building a location
 * screen and await after triggering background work.
 */
package com.ralralio.indiatidetimes;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for work that hops to a background thread and back, finding a
 * view by its text, and granting the location permission.
 */
public class TestSupport {

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // A deadline of 10_000_000_000 ns, ten seconds, measured with nanoTime, which wall-clock
        // changes do not affect.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling first runs the tasks that background work has posted to the main looper, so
            // the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                // fail throws AssertionError, which ends the loop on timeout.
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first clickable TextView (a Button too) under root showing exactly this text, or null.
     */
    public static TextView findByText(View root, String text) {
        // Requiring clickable skips plain labels with the same text; the match is exact, so
        // "Weather" does not match a longer label.
        if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first with children in order, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void grantLocation() {
        Application application = RuntimeEnvironment.getApplication();
        // Grants both, so code that needs fine and coarse together proceeds; this must run before
        // the activity checks.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
