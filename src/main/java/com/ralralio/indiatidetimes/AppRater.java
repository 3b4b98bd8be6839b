/*
 * Decides when to ask the user to rate the app and shows that request. app_launched keeps a launch
 * count and the first-launch time in the private "apprater" preferences. Once both thresholds are
 * met it builds the dialog through showRateDialog and passes its own editor, so the "No, thanks"
 * button can set the dontshowagain flag that makes later calls return at once.
 */
package com.ralralio.indiatidetimes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralio.indiatidetimes.utils.Utils;

public class AppRater {
    private static final String APP_TITLE = "India Tide Times";
    private static final String APP_PNAME = BuildConfig.APPLICATION_ID;
    /**
     * With 3 days the wait added to the first-launch time is 3*24*60*60*1000 = 259,200,000 ms.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no time was stored yet, so the first call records the current time and later
        // calls keep that value.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // Nothing resets the counter, so every launch past both thresholds shows the
                // dialog again until "No, thanks" is chosen; "Remind me later" only closes it.
                showRateDialog(mContext, editor);
            }
        }

        // Saves the count and the first-launch time now; the buttons run later and write through
        // this same editor.
        editor.apply();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle("Rate " + APP_TITLE);

        // Converts 16 dp to pixels for the layout padding, unlike the raw pixel padding on the
        // text.
        final int padding = (int) Utils.dpToPx(mContext.getResources(), 16.0F);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setPadding(padding, padding, padding, padding);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(mContext);
        tv.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A caller may pass a null editor, and then this button only closes the dialog.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setView(ll);
        dialog.show();
    }
}
