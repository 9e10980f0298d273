/*
 * Formats a log message with trailing values and prints it to logcat under the tag "FA" at this
 * channel's fixed priority. Every public overload forwards to the private write, and the overloads
 * differ only in the order of their parameters. The message is always the String argument.
 */
package unnamed;

import android.util.Log;

/**
 * One level of the measurement logger: writes the message and its values to logcat under the tag
 * "FA" when that level is loggable there.
 */
public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    private void write(String message, Object... values) {
        // The loggable check comes first, so no text is built when this level is filtered out.
        if (!Log.isLoggable("FA", priority)) {
            return;
        }
        StringBuilder text = new StringBuilder(message);
        String separator = ": ";
        for (Object value : values) {
            // Null values are dropped without a separator, so write("Events", 3, null, 5) gives
            // "Events: 3, 5". When every value is null, only the bare message is printed.
            if (value != null) {
                text.append(separator).append(value);
                separator = ", ";
            }
        }
        Log.println(priority, "FA", text.toString());
    }

    public void log(String message) {
        write(message);
    }

    public void log(Object value, String message) {
        write(message, value);
    }

    public void log(Object value, String message, Object value2) {
        write(message, value, value2);
    }

    public void logValue(Object value, String message) {
        write(message, value);
    }

    public void write(Object value, String message) {
        write(message, value);
    }

    public void logTwoValues(Object value, String message, Object value2) {
        write(message, value, value2);
    }

    public void logThreeValues(String message, Object value, Object value2, Object value3) {
        write(message, value, value2, value3);
    }
}
