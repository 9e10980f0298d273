package unnamed;

import android.util.Log;

/** The measurement logger's levels, as the measurement start names them. */
public final class MeasurementLog {
    public final LogChannel error = new LogChannel(Log.ERROR);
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
