package com.galnerix.decisionbuddy;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;

/**
 * Base of the app's dialogs: an injected dialog fragment.
 */
public class DialogFragmentBase extends RoboSherlockDialogFragment {
}
