/*
 * Declares one call that shows an alert with a title and message in a Context.
 */
package com.galnerix.decisionbuddy.services;

import android.content.Context;

public interface IUserInteractionService {
	 void ShowAlert(Context ctx, String title, String message);
}
