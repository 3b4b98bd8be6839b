/*
 * A DialogFragment whose whole view is a ProgressBar built in code, with no layout file inflated;
 * DialogHandler shows and hides it.
 */
package com.ralralio.indiatidetimes.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A dialog holding only a progress spinner, shown while weather data loads.
 */
public class ProgressDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getContext());
    }
}
