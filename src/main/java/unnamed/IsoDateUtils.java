/*
 * Tries a fixed list of ISO-8601 patterns strictly, in UTC, from the caller's position, and takes
 * the first pattern that reads the text to its end.
 */
package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses an ISO-8601 date ("yyyy-MM-dd", with a time, milliseconds and a zone or "Z").
 */
public final class IsoDateUtils {
    /**
     * Longer patterns come first: a shorter one such as the date-only pattern would also parse the
     * front of a full timestamp and then stop at the 'T'.
     */
    private static final String[] PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private IsoDateUtils() {
    }

    public static Date parse(String text, ParsePosition position) throws ParseException {
        int start = position.getIndex();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Patterns without an offset read their fields as UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            // Each attempt restarts at the caller's index, because an earlier partial parse may
            // have moved the position.
            position.setIndex(start);
            Date date = format.parse(text, position);
            // A match counts only if it reaches the end of the text, so trailing characters make
            // every pattern fail.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        // The error offset is the index where parsing began.
        throw new ParseException("Failed to parse date [\"" + text + "\"]", start);
    }
}
