/*
 * Base activity that gates location work on permissions. checkForPermission calls
 * onPermissionGranted only when Utils reports both fine and coarse location as granted.
 * onRequestPermissionsResult routes the answer for request code 1 to that hook or to
 * onPermissionsNotGranted, and subclasses override the two empty hooks.
 */
package com.ralralio.indiatidetimes.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralralio.indiatidetimes.utils.Utils;

import timber.log.Timber;

public class RootActivity extends AppCompatActivity {

    protected void checkForPermission() {
        if (Utils.isPermissionGranted(this, PERMISSION_CODE, Manifest.permission.ACCESS_FINE_LOCATION) &&
                Utils.isPermissionGranted(this, PERMISSION_CODE, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Timber.i("Permission granted for access fine location");
            onPermissionGranted();
        }
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionsNotGranted(String text) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE: {
                // Success needs exactly one result, and it must be granted; a two-entry result
                // array takes the else branch even when both entries are granted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.i("Permission granted for access fine location");
                    onPermissionGranted();
                } else {
                    // The re-check runs first, so onPermissionGranted may still run before the
                    // not-granted hook gets its message.
                    checkForPermission();
                    onPermissionsNotGranted("Permission for location is not granted.");
                }
            }
        }
    }

    protected static final int PERMISSION_CODE = 1;
}
