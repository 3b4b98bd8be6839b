/*
 * Robolectric tests of the two tide screens. The map fragment used here lists one text entry per
 * marker and adds the info window after them. The first test stores a tide row for today and
 * grants location. It then follows a tap from a map entry to its info window and on to
 * TideInformationActivity. The second test checks that markers appear only after the grant result
 * arrives. The third drives TideInformationActivity with a typed date, an unknown date and the
 * date picker.
 */
package com.ralralio.indiatidetimes.activities.tide;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralio.indiatidetimes.Db.DbHelper;
import com.ralralio.indiatidetimes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.ralralio.indiatidetimes.TestSupport.await;
import static com.ralralio.indiatidetimes.TestSupport.findByText;
import static com.ralralio.indiatidetimes.TestSupport.grantLocation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TideTest {

    /**
     * The exact text expected for city id 1 on 01/01/2023: one line per tide, each ending in a
     * newline, the last one included.
     */
    private static final String FIRST_OF_JANUARY_2023 =
            "High Tide 03:15 AM 3.9 m\nLow Tide 09:27 AM 0.7 m\nHigh Tide 03:40 PM 4.0 m\nLow Tide 09:52 PM 0.8 m\n";

    @Test
    public void mapListsPlacesWithTodaysTidesAndOpensTideInformation() {
        // Today in dd/MM/yyyy, the form the row's Datee is stored in here, so the info window
        // shows this row as today's tide.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Inserted before the activity starts so its first load can see it; cityid 2 is the place
        // later shown as Chennai.
        new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO tbl_data (cityid, Datee, Infoo) VALUES (?, ?, ?)",
                new Object[]{2, today, "High Tide 10:05 AM 1.1 m"});
        grantLocation();
        TideActivity activity = Robolectric.setupActivity(TideActivity.class);
        ViewGroup map = mapOf(activity);
        // The map is handed over through a posted message, so the six entries, one per place,
        // appear only later.
        await(() -> map.getChildCount() == 6);

        findByText(map, "Chennai").performClick();
        // The info window is added after the six entries, so it sits at index 6.
        View infoWindow = map.getChildAt(6);
        assertEquals("Chennai", text(infoWindow, R.id.textView4));
        assertEquals("Date: " + new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date()), text(infoWindow, R.id.textView6));
        assertEquals("High Tide 10:05 AM 1.1 m\n", text(infoWindow, R.id.textView7));

        infoWindow.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TideInformationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("cityId", 0));
        assertEquals("Chennai", opened.getStringExtra("cityName"));
    }

    @Test
    public void withoutPermissionTheMapWaitsForIt() {
        TideActivity activity = Robolectric.setupActivity(TideActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        ViewGroup map = mapOf(activity);
        assertEquals(0, map.getChildCount());

        grantLocation();
        // Robolectric only records the request, so the test sets the permission and delivers the
        // result itself; 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        await(() -> map.getChildCount() == 6);
    }

    @Test
    public void tideInformationShowsTheDateTypedOrPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TideInformationActivity.class)
                .putExtra("cityId", 1).putExtra("cityName", "Mumbai (Apollo Bandar)");
        // The city name must show right after setup, so the extras go in the starting intent.
        TideInformationActivity activity = Robolectric.buildActivity(TideInformationActivity.class, intent).setup().get();
        assertEquals("Mumbai (Apollo Bandar)", text(activity.getWindow().getDecorView(), R.id.textView8));
        TextView tides = activity.findViewById(R.id.textView9);
        EditText date = activity.findViewById(R.id.editText4);

        date.setText("01/01/2023");
        date.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> tides.getText().toString().equals(FIRST_OF_JANUARY_2023));

        // A date with no rows must both raise the toast and clear the tides shown for the previous
        // date.
        date.setText("01/01/2019");
        date.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "No data found for 01/01/2019".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", tides.getText().toString());

        activity.findViewById(R.id.button4).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January; confirming also writes the date back into
        // the field as dd/MM/yyyy.
        picker.updateDate(2023, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tides.getText().toString().equals(FIRST_OF_JANUARY_2023));
        assertEquals("01/01/2023", date.getText().toString());
    }

    private static ViewGroup mapOf(TideActivity activity) {
        // With this map fragment the view is the vertical list that holds the marker entries and
        // the info window.
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.tide).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
