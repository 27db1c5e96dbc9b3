/*
 * Static helpers for the date wording shown in the app. formatDate gives the day-month-year text
 * that relativeDayLabel and formatExpiry build on. daysBetween counts calendar days through
 * startOfDay, and relativeDayLabel uses that count to choose between today and yesterday.
 */
package au.gov.sa.my.connectivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date texts and day counts in the device's time zone. Texts are English, like the other
 * hard-coded date labels of the app (e.g. "5 March 2024").
 */
public class DateTexts {

    private DateTexts() {
    }

    /**
     * For example "5 March 2024".
     */
    public static String formatDate(Date date) {
        // SimpleDateFormat keeps mutable state, so a new one is made for each call and callers on
        // different threads never share one; Locale.ENGLISH keeps month names in English on any
        // device.
        return new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * "today", "yesterday", or "on" and the date, e.g. "on 5 March 2024"; it reads after
     * "Validated ".
     */
    public static String relativeDayLabel(Date date) {
        // A date later than now gives a negative count and falls to the "on" form, as does any
        // date two or more days back.
        int days = daysBetween(date, new Date());
        if (days == 0) {
            return "today";
        } else if (days == 1) {
            return "yesterday";
        } else {
            return "on " + formatDate(date);
        }
    }

    /**
     * "Expires 5 March 2024" or "Expired 5 March 2024"; with no date, "Expiry date unknown".
     */
    public static String formatExpiry(Date expiryDate, boolean expired) {
        if (expiryDate == null) {
            return "Expiry date unknown";
        }
        return (expired ? "Expired " : "Expires ") + formatDate(expiryDate);
    }

    /**
     * Whole calendar days from the day of {@code from} to the day of {@code to}, ignoring the time
     * of day: 23:00 today to 01:00 tomorrow is 1, and a {@code to} on an earlier day is negative.
     */
    public static int daysBetween(Date from, Date to) {
        // Both ends move to local midnight; across a spring-forward night the two midnights are 23
        // hours apart, and 23 / 24 ≈ 0.96, which the rounding below turns into 1.
        long fromDay = startOfDay(from).getTimeInMillis();
        long toDay = startOfDay(to).getTimeInMillis();
        // Rounding absorbs the hour gained or lost across a daylight-saving change.
        return (int) Math.round((toDay - fromDay) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static Calendar startOfDay(Date date) {
        // Calendar.getInstance uses the device's default time zone, which is what makes the day
        // boundaries local.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
