package com.galnerix.decisionbuddy.dialogs;

import android.app.AlertDialog;
import android.widget.EditText;

import com.galnerix.decisionbuddy.model.IDecisionPartItem;

/**
 * What PositiveButtonClickListener reads: the edited text, the item, its dialog and the fragment.
 */
class PositiveButtonListener {
	EditText editTextView;
	IDecisionPartItem decisionPartItem;
	AlertDialog alertDialog;
	EditDecisionPartItemDialogFragment fragment;
}
