/*
 * Lets the user rename a decision part item in a dialog. The item arrives as a Parcelable argument
 * and its summary line pre-fills a text field. On Ok, a non-empty entry is written back into the
 * item and reported to the host activity through IChoiceSelectorActivity.decisionItemPartChanged.
 * An empty entry instead raises a separate warning dialog through showSimpleMessage.
 */
package com.galnerix.decisionbuddy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.galnerix.decisionbuddy.DialogFragmentBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.choiceSelector.IChoiceSelectorActivity;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;

public class EditDecisionPartItemDialogFragment extends DialogFragmentBase {
	public static final String DECISION_PART_ITEM = "DecisonPartName";
	/**
	 * Kept so that the Ok listener, which is created before the dialog exists, can dismiss it
	 * after a successful edit.
	 */
	private AlertDialog alertDialog;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final IDecisionPartItem decisionPartItem = getArguments().getParcelable(DECISION_PART_ITEM);
		final String decisionPartName = decisionPartItem.getSummaryLine();

		final EditText editTextView = new EditText(getSherlockActivity());
		editTextView.setText(decisionPartName);

		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

		builder.setTitle("Edit Item")
				.setView(editTextView)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						final Editable decisionPartName = editTextView.getText();
						if (!TextUtils.isEmpty(decisionPartName)) {
							
							// The item is changed in place before it is passed on. The cast
							// requires the hosting activity to implement IChoiceSelectorActivity.
							decisionPartItem.setSummaryLine(decisionPartName.toString());
							((IChoiceSelectorActivity) getSherlockActivity()).decisionItemPartChanged(decisionPartItem);							
							alertDialog.dismiss();
						} else {
							showSimpleMessage("Name required", "The name field must be completed.");
						}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// dismiss.
					}
				});

		alertDialog = builder.create();
		return alertDialog;
	}

	/**
	 * Package-private and fire-and-forget: it builds and shows an alert with a warning icon and
	 * one Ok button that only closes it.
	 */
	void showSimpleMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
		builder.setMessage(message)
				.setTitle(title)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// dismiss
					}
				})
				.setIcon(R.drawable.icon_warning)
				.show();
	}
}
