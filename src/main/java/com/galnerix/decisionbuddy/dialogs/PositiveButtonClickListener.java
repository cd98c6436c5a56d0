/*
 * A View click handler with the same save-or-warn logic as the dialog's Ok button. It reads the
 * text field, item, dialog and fragment from the PositiveButtonListener it is given.
 */
package com.galnerix.decisionbuddy.dialogs;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.galnerix.decisionbuddy.choiceSelector.IChoiceSelectorActivity;

class PositiveButtonClickListener implements View.OnClickListener {
	final PositiveButtonListener owner;

	PositiveButtonClickListener(PositiveButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		final Editable decisionPartName = owner.editTextView.getText();
		// Whitespace-only text passes, since TextUtils.isEmpty only rejects null or zero length.
		if (!TextUtils.isEmpty(decisionPartName)) {

			owner.decisionPartItem.setSummaryLine(decisionPartName.toString());
			((IChoiceSelectorActivity) owner.fragment.getSherlockActivity()).decisionItemPartChanged(owner.decisionPartItem);
			owner.alertDialog.dismiss();
		} else {
			owner.fragment.showSimpleMessage("Name required", "The name field must be completed.");
		}

	}
}
