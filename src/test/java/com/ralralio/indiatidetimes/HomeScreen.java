/*
 * Starts the activity the manifest marks as launcher, through the same intent a launcher uses, and
 * prints its title and every button label under the tide button's parent.
 */
package com.ralralio.indiatidetimes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's example. It starts the app in its host, Robolectric, from the launcher
 * intent as a launcher does, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void show() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The class comes from the intent's component, so the example follows the manifest rather
        // than naming MainActivity; asSubclass throws if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + home.getTitle());
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.tide_button).getParent();
        // Every child is cast to Button, so any other view there makes the cast throw.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            System.out.println("[ " + ((Button) child).getText() + " ]");
        }
    }
}
