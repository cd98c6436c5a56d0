package com.galnerix.decisionbuddy.services;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert with a title and an Ok button that closes it.
 */
public class DialogService implements IDialogService, IUserInteractionService {

	@Override
	public void showSimpleMessage(String title, String message, Context ctx) {
		ShowAlert(ctx, title, message);
	}

	@Override
	public void ShowAlert(Context ctx, String title, String message) {
		new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("Ok", null)
				.show();
	}
}
