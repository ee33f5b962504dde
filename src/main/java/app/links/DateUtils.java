/*
 * Parses and formats dates stored as yyyy-MM-dd strings: today's date, long display forms,
 * ordering, epoch milliseconds and a search for the first later date. All parsing goes through one
 * helper that turns a bad string into an IllegalArgumentException.
 */
package app.links;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Dates stored as "yyyy-MM-dd" and their long display forms. */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String today() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the stored string parses
        // back with the same pattern.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    public static String formatLocalized(String date) {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(parse(date));
    }

    public static String formatEnglish(String date) {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(parse(date));
    }

    /** Index of the first stored date after {@code date}, or -1 when none is after it. */
    public static int findPosition(List<String> dates, String date) {
        // If the list is in ascending order, the result is the insertion point after any equal
        // entries. For example, a list of a January date and a March date of one year, searched
        // for a February date, gives 1.
        for (int i = 0; i < dates.size(); i++) {
            if (compare(dates.get(i), date) > 0) {
                return i;
            }
        }
        return -1;
    }

    public static int compare(String a, String b) {
        return parse(a).compareTo(parse(b));
    }

    public static long toTimestamp(String date) {
        // SimpleDateFormat uses the default time zone, so this is local midnight of that day in
        // epoch milliseconds.
        return parse(date).getTime();
    }

    private static Date parse(String date) {
        try {
            // A new formatter per call avoids sharing one SimpleDateFormat between threads.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
