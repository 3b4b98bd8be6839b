/*
 * Pairs one ProgressDialog with its FragmentManager, so callers show and hide it with only a tag.
 */
package com.ralralio.indiatidetimes.utils;

import android.support.v4.app.FragmentManager;

/**
 * Shows and hides one ProgressDialog on the given FragmentManager.
 */
public class DialogHandler {

    private final ProgressDialog progressDialog;
    private final FragmentManager fragmentManager;

    public DialogHandler(ProgressDialog progressDialog, FragmentManager fragmentManager) {
        this.progressDialog = progressDialog;
        this.fragmentManager = fragmentManager;
    }

    public void showDialog(String tag) {
        progressDialog.show(fragmentManager, tag);
    }

    /**
     * Does nothing when the dialog is not shown.
     */
    public void hideDialog() {
        if (progressDialog.isAdded()) {
            // The state-loss variant avoids the IllegalStateException a plain dismiss throws after
            // the host has saved its state.
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
