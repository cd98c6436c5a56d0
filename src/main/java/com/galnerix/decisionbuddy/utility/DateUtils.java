/*
 * Formats dates as an ordinal day followed by an abbreviated month and a four-digit or two-digit
 * year. Date arguments are first wrapped in a Calendar, and the day's suffix comes from
 * getDayOfMonthSuffix. SimpleDateFormat is built without a locale, so month abbreviations follow
 * the device's default locale.
 */
package com.galnerix.decisionbuddy.utility;

import com.google.inject.internal.util.$Preconditions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Calendar dateToCalendar(Date date){
        // Calendar.getInstance uses the default time zone, so the day read later is the local day
        // of the Date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /** d|st|nd|rd|th MMM yyyy */
    public static String getLongestDateFormat(Date date) {
        return getLongestDateFormat(dateToCalendar(date));
    }

    /** d|st|nd|rd|th MMM yyyy */
    public static String getLongestDateFormat(Calendar date) {
        SimpleDateFormat formatPart = new SimpleDateFormat("MMM yyyy");
        // The value read is the day of the month, from 1 to 31, which is the range
        // getDayOfMonthSuffix accepts.
        int month = date.get(Calendar.DAY_OF_MONTH);
        String suffix = getDayOfMonthSuffix(month);
        // The int is printed without padding, so day 5 gives "5th", then a space, then the month
        // and year.
        return String.format("%s%s %s", month, suffix, formatPart.format(date.getTime()));
    }

    /** d|st|nd|rd|th MMM yy */
    public static String getLongDateFormat(Date date) {
        return getLongDateFormat(dateToCalendar(date));
    }

    /** d|st|nd|rd|th MMM yy */
    public static String getLongDateFormat(Calendar date) {
        SimpleDateFormat formatPart = new SimpleDateFormat("MMM yy");
        // Holds the day of the month, as in getLongestDateFormat; only the year pattern differs.
        int month = date.get(Calendar.DAY_OF_MONTH);
        String suffix = getDayOfMonthSuffix(month);
        return String.format("%s%s %s", month, suffix, formatPart.format(date.getTime()));
    }

    private static String getDayOfMonthSuffix(final int n) {
        // Values outside 1 to 31 throw IllegalArgumentException; a Calendar's day of month always
        // falls in this range.
        $Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        // 11, 12 and 13 take "th" even though their last digits are 1, 2 and 3.
        if (n >= 11 && n <= 13) {
            return "th";
        }
        // Otherwise the last digit decides: 21 gives "st", 22 "nd", 23 "rd", 24 "th" and 31 "st".
        switch (n % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }
}
