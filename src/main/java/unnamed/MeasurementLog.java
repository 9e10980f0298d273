package unnamed;

import android.util.Log;

/** The measurement logger's levels, as the measurement start names them; the service's names are inherited. */
public final class MeasurementLog extends ServiceLogger {
    public final LogChannel warning = new LogChannel(Log.WARN);
    public final LogChannel caution = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);

    /** An app id as it goes into a log line. */
    public static Object formatAppId(String appId) {
        return appId;
    }
}
