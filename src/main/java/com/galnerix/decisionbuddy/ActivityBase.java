package com.galnerix.decisionbuddy;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

/**
 * Base of the app's plain screens: an injected activity with an action bar.
 */
public class ActivityBase extends RoboSherlockActivity {
}
