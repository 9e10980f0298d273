/*
 * Supplies the ICU UTC time zone, looked up by ID on every call.
 */
package unnamed;

import android.icu.util.TimeZone;

public abstract class TimeZones {
    public static TimeZone getUtc() {
        return TimeZone.getTimeZone("UTC");
    }
}
