package com.ralralio.indiatidetimes.activities;

/**
 * Base of the screens opened from MainActivity.
 */
public class ChildActivity extends RootActivity {
}
