/*
 * Declares each measurement flag with its default value and collects every flag in flags, so the
 * refreshing code can walk one list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The measurement client's flags with their defaults; FlagValueCache refreshes every flag in flags. */
public final class FlagRegistry {
    /**
     * Must stay above the flag fields: static fields initialize in source order, and if this came
     * later, register would add to a null list.
     */
    public static final List<FlagValueCache> flags = new ArrayList<>();
    /**
     * 86400000 ms is 24 hours.
     */
    public static final FlagValueCache monitorInterval = register("measurement.monitoring.sample_period_millis", 86400000L);
    public static final FlagValueCache remoteConfigCheck = register("measurement.remote_config.check_removed", Boolean.TRUE);
    public static final FlagValueCache sessionIdEnabled = register("measurement.session_id.enabled", Boolean.TRUE);
    public static final FlagValueCache CLEAR_ON_NEW_SESSION = register("measurement.session.clear_on_new_session", Boolean.FALSE);
    public static final FlagValueCache SESSION_FOREGROUND_PARAM = register("measurement.session.foreground_param", Boolean.TRUE);
    public static final FlagValueCache SESSION_EXTRA_EVENT = register("measurement.session.extra_event", Boolean.FALSE);

    private FlagRegistry() {
    }

    private static FlagValueCache register(String name, Object defaultValue) {
        FlagValueCache flag = new FlagValueCache(name, defaultValue, null, null);
        flags.add(flag);
        return flag;
    }
}
