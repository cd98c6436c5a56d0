/*
 * Keeps a Calendar next to the inherited part fields. setPartDate stores it and sets the summary
 * by comparing its year, month and day with the current clock. The parcel constructor reads the
 * base fields first and the date last, matching writeToParcel.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;

import com.galnerix.decisionbuddy.utility.DateUtils;

import java.util.Calendar;

/**
 * Part holding a date. Its summary reads "Today", "Tomorrow" or a long date format. Its parcel
 * adds the date after the part's own fields.
 */
public class DecisionPartDate extends DecisionPart {
	private Calendar date;

	/**
	 * The date stays null here, so getDate returns null until setPartDate is called.
	 */
	public DecisionPartDate(DecisionPartType decisionPartType, String summaryLine) {
		super(decisionPartType, summaryLine);
	}

	public DecisionPartDate(DecisionPartType decisionPartType, Calendar defaultDate) {
		super(decisionPartType);
		this.setPartDate(defaultDate);
	}

	public DecisionPartDate(Parcel parcel) {
		super(parcel);
		// Set straight into the field, not through setPartDate, so the summary from the parcel is
		// kept and not worked out again against the current day.
		this.date = (Calendar) parcel.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(this.date);
	}

	public static final Creator<DecisionPartDate> CREATOR = new Creator<DecisionPartDate>() {

		@Override
		public DecisionPartDate[] newArray(int size) {
			return new DecisionPartDate[size];
		}

		@Override
		public DecisionPartDate createFromParcel(Parcel source) {
			return new DecisionPartDate(source);
		}
	};

	public void setPartDate(Calendar date) {
		this.date = date;


		// Example: a date one day after the current day gives "Tomorrow", and a date two days
		// after gives the long date format.
		if (isToday())
			this.setSummaryLine("Today");
		else if (isTomorrow())
			this.setSummaryLine("Tomorrow");
		else
			this.setSummaryLine(DateUtils.getLongestDateFormat(date));

	}

	public Calendar getDate() {
		return date;
	}

	private Boolean isToday() {
		Boolean isToday;


		// Compared with the current time in the default time zone. Only year, month and day are
		// compared, so the time of day has no effect.
		Calendar today = Calendar.getInstance();

		if ((this.date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
			(this.date.get(Calendar.MONTH) == today.get(Calendar.MONTH)) &&
			(this.date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))) {
			isToday = true;
		} else
			isToday = false;

		return isToday;

	}

	public boolean isTomorrow() {
		Boolean isTomorrow;


		Calendar tomorrow = Calendar.getInstance();
		// Calendar.add rolls over month and year, so on the last day of a year the comparison is
		// against the first of January of the next year.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);

		if ((this.date.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)) &&
			(this.date.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) &&
			(this.date.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH))) {
			isTomorrow = true;
		} else
			isTomorrow = false;

		return isTomorrow;
	}
}
