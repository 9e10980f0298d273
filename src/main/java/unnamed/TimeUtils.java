package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as the app stores them in its preferences ("yyyyMMddHHmmss"), and the minutes between two.
 */
public final class TimeUtils {
    private static final String FORMAT = "yyyyMMddHHmmss";

    private TimeUtils() {
    }

    public static String now() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /** Whole minutes from {@code from} to {@code to}; a stamp that does not parse gives Long.MAX_VALUE. */
    public static long diffMinutes(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000L;
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }
}
