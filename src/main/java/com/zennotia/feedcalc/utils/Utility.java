package com.zennotia.feedcalc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the screens: date text, the elapsed-time and calving texts shown in the
 * record lists, dialogs, the keyboard, snackbars, sizes and the app version.
 */
public class Utility {

    /**
     * Gestation used for cows: 9 months and 10 days after the insemination (about 283 days).
     */
    private static final int COW_GESTATION_MONTHS = 9;
    /**
     * Gestation used for buffaloes: 10 months and 10 days after the insemination (about 310 days).
     */
    private static final int BUFFALO_GESTATION_MONTHS = 10;
    private static final int GESTATION_EXTRA_DAYS = 10;

    /**
     * Formats the date with the given pattern, e.g. "05/03/2024" for dd/MM/yyyy.
     */
    public static String getDateStringFromDate(SimpleDateFormat format, Date date) {
        return format.format(date);
    }

    /**
     * Parses the text with the given pattern. Text that does not match gives null. A dd/MM/yyyy
     * pattern also reads unpadded text such as "5/3/2024", at midnight of that day.
     */
    public static Date getDateFromDateString(SimpleDateFormat format, String dateString) {
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            AppDebugLog.printError(e.toString());
        }
        return date;
    }

    /**
     * Time from date to currentDate in calendar years, months and days, e.g. "1 Year 2 Months 5
     * Days" or "3 Months". Units that are 0 are left out; the date's own day gives "0 Days". Used
     * for ages and for the time since a record's date.
     */
    public static String getCountOfYear(Date currentDate, Date date) {
        int totalMonths = getCountOfWholeMonths(currentDate, date);
        int years = totalMonths / 12;
        int months = totalMonths % 12;
        int days = getCountOfDaysAfterMonths(currentDate, date, totalMonths);

        StringBuilder builder = new StringBuilder();
        if (years > 0) {
            builder.append(getCountText(years, "Year", "Years"));
        }
        if (months > 0) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(getCountText(months, "Month", "Months"));
        }
        // The days are shown when there are any, and alone on the date's own day.
        if (days > 0 || builder.length() == 0) {
            if (builder.length() > 0) builder.append(" ");
            builder.append(getCountText(days, "Day", "Days"));
        }
        return builder.toString();
    }

    /**
     * Time from date to currentDate in whole months and the days left over, e.g. "14 Months 3
     * Days". Years are counted as 12 months.
     */
    public static String getCountOfMonth(Date currentDate, Date date) {
        int totalMonths = getCountOfWholeMonths(currentDate, date);
        int days = getCountOfDaysAfterMonths(currentDate, date, totalMonths);
        return getCountText(totalMonths, "Month", "Months") + " " + getCountText(days, "Day", "Days");
    }

    /**
     * Whole months completed since the insemination, e.g. "3 Months" from the day three calendar
     * months have passed until the day before the fourth.
     */
    public static String getInseminationCountOfMonth(Date currentDate, Date aiDate) {
        return getCountText(getCountOfWholeMonths(currentDate, aiDate), "Month", "Months");
    }

    /**
     * Calendar days from currentDate's day to the estimated calving day of the animal type, e.g.
     * "120 Days". The count is 0 on the calving day and negative once that day has passed.
     */
    public static String getCountOfDays(Date currentDate, Date aiDate, String animalType) {
        Calendar calvingDay = getEstimateCalvingCalendar(aiDate, animalType);
        int days = getCountOfCalendarDays(getStartOfDay(currentDate), calvingDay);
        return getCountText(days, "Day", "Days");
    }

    /**
     * Estimated calving date formatted with the given pattern. "Buffalo" (any case) adds 10 months
     * and 10 days to the insemination date; any other type is taken as a cow and adds 9 months and
     * 10 days.
     */
    public static String getEstimateCalvingDate(Date aiDate, SimpleDateFormat format, String animalType) {
        return format.format(getEstimateCalvingCalendar(aiDate, animalType).getTime());
    }

    /**
     * Shows a dialog with a title, a message and two buttons. Either listener may be null; every
     * button also closes the dialog.
     */
    public static void showConfirmationAlert(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * Hides the soft keyboard from the view that has the focus. With no focused view, a new view
     * gives the window token, and nothing changes when no keyboard is open.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the message in a long snackbar at the bottom of the activity's content.
     */
    public static void showSnackBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Density-independent pixels to pixels for the context's screen, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The versionName of the installed package, e.g. "4.5". An unknown package gives "".
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppDebugLog.printError(e.toString());
            return "";
        }
    }

    /**
     * "1 Day", "2 Days", "0 Days": the singular word only for exactly 1.
     */
    private static String getCountText(int count, String singular, String plural) {
        return count + " " + (count == 1 ? singular : plural);
    }

    /**
     * Calendar months completed from date to currentDate. A month is complete on the same day of
     * a later month; 31 January to 28 February is 0 months, to 1 March is 1 month (and 1 day).
     */
    private static int getCountOfWholeMonths(Date currentDate, Date date) {
        Calendar from = getStartOfDay(date);
        Calendar to = getStartOfDay(currentDate);
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        // The last month is not complete until currentDate reaches date's day of month.
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /**
     * Calendar days from date plus the given months to currentDate.
     */
    private static int getCountOfDaysAfterMonths(Date currentDate, Date date, int months) {
        Calendar afterMonths = getStartOfDay(date);
        afterMonths.add(Calendar.MONTH, months);
        return getCountOfCalendarDays(afterMonths, getStartOfDay(currentDate));
    }

    /**
     * Days from one midnight to another. Rounding absorbs the hour a daylight-saving change adds
     * to or takes from a day.
     */
    private static int getCountOfCalendarDays(Calendar from, Calendar to) {
        return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24f * 60 * 60 * 1000));
    }

    /**
     * Midnight at the start of the date's day, in the default time zone.
     */
    private static Calendar getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar getEstimateCalvingCalendar(Date aiDate, String animalType) {
        Calendar calendar = getStartOfDay(aiDate);
        if (animalType.equalsIgnoreCase("buffalo")) {
            calendar.add(Calendar.MONTH, BUFFALO_GESTATION_MONTHS);
        } else {
            calendar.add(Calendar.MONTH, COW_GESTATION_MONTHS);
        }
        calendar.add(Calendar.DAY_OF_MONTH, GESTATION_EXTRA_DAYS);
        return calendar;
    }
}
