/*
 * Holds one LogChannel per Android log priority, with separate warn and info channels for the
 * service and the monitor.
 */
package unnamed;

import android.util.Log;

/** The measurement logger's levels, with the service's and the monitor's own, as the service names them. */
public class ServiceLogger {
    public final LogChannel error = new LogChannel(Log.ERROR);
    /**
     * errorLog is the same channel object as error, and writer likewise shares verboseLog. Either
     * name reaches one channel.
     */
    public final LogChannel errorLog = error;
    public final LogChannel warnLog = new LogChannel(Log.WARN);
    public final LogChannel serviceWarnLog = new LogChannel(Log.WARN);
    public final LogChannel monitorWarnLog = new LogChannel(Log.WARN);
    public final LogChannel infoLog = new LogChannel(Log.INFO);
    public final LogChannel serviceInfoLog = new LogChannel(Log.INFO);
    public final LogChannel monitorInfoLog = new LogChannel(Log.INFO);
    public final LogChannel debugLog = new LogChannel(Log.DEBUG);
    public final LogChannel verboseLog = new LogChannel(Log.VERBOSE);
    public final LogChannel writer = verboseLog;
}
