/*
 * Shows a date picker seeded from the year, month and day in its arguments, blocks days before
 * today on newer platforms, and passes the chosen date to its target fragment through
 * onActivityResult. The same three keys are used both for the arguments and for the returned
 * extras.
 */
package com.galnerix.decisionbuddy.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import com.galnerix.decisionbuddy.DialogFragmentBase;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerFragment extends DialogFragmentBase implements DatePickerDialog.OnDateSetListener {
	public static final String SELECTED_DAY = "SelectedDay";
	public static final String SELECTED_MONTH = "SelectedMonth";
	public static final String SELECTED_YEAR = "SelectedYear";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = this.getArguments();

		// Missing keys read as 0. The month is zero-based, as DatePickerDialog expects, so 0 is
		// January.
		int year = arguments.getInt(SELECTED_YEAR);
		int month = arguments.getInt(SELECTED_MONTH);
		int day = arguments.getInt(SELECTED_DAY);

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		// DatePickerDialog.getDatePicker only exists from API 11, hence the check.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			DatePicker datePicker = datePickerDialog.getDatePicker();
			datePicker.setMinDate(getTodayMilliseconds());
		}

		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(SELECTED_YEAR, year);
		returnIntent.putExtra(SELECTED_MONTH, month);
		returnIntent.putExtra(SELECTED_DAY, day);

		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
	}

	/**
	 * Midnight at the start of today in the default time zone, so today stays selectable while
	 * earlier days do not.
	 */
	private long getTodayMilliseconds() {
		Calendar c = new GregorianCalendar();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		return c.getTimeInMillis();
	}
}
