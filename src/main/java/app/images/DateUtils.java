package app.images;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and calendar arithmetic on epoch milliseconds.
 */
public final class DateUtils {

    /** Time after install before the item counts are sent once: seven days. */
    public static final long REFRESH_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private DateUtils() {
    }

    /** @return the date, as yyyy-MM-dd */
    public static String formatDate(long stamp) {
        // SimpleDateFormat keeps mutable state, so each call builds its own formatter. Locale.US
        // keeps ASCII digits whatever the device locale is, and the time zone is the device
        // default.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(stamp));
    }

    /** @return the date in the user's date format */
    public static String formatDate(long stamp, Context context) {
        // Follows the user's date format setting, so the text can change when that setting does;
        // use formatDate(long) for stored text.
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(stamp));
    }

    /** @return the date and time, as yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(stamp));
    }

    /** @return the date and time as a file-name-safe stamp */
    public static String formatForFileName(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date(stamp));
    }

    /** @return the file-name-safe stamp of now */
    public static String getTimestamp() {
        return formatForFileName(System.currentTimeMillis());
    }

    public static Calendar now() {
        // Each call returns a new Calendar in the default time zone, so callers may change it
        // freely.
        return Calendar.getInstance();
    }

    public static Calendar toCalendar(long stamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp);
        return calendar;
    }

    /** @return the start of that day; the month is zero-based, as DatePicker gives it */
    public static long toTimestamp(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the hour, minute, second and millisecond that getInstance took from now;
        // without it the stamp would carry the current time of day.
        calendar.clear();
        // The calendar is lenient, so out-of-range values roll over: month 12 gives month 0 of the
        // next year.
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /** @return the zero-based month */
    public static int getMonth(long stamp) {
        return toCalendar(stamp).get(Calendar.MONTH);
    }

    public static int getYear(long stamp) {
        return toCalendar(stamp).get(Calendar.YEAR);
    }

    public static long addOneMonth(long stamp) {
        Calendar calendar = toCalendar(stamp);
        // The day is clamped to the end of a shorter month, so day 31 followed by a 30-day month
        // gives day 30.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
