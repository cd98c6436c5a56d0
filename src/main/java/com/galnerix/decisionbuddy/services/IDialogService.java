/*
 * Declares one call that shows a titled message within a given Context.
 */
package com.galnerix.decisionbuddy.services;

import android.content.Context;

public interface IDialogService {
	void showSimpleMessage(final String title, final String message, Context ctx);
}
