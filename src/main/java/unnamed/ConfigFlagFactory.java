package unnamed;

import android.net.Uri;

/**
 * Makes the flags kept at one flag store, each with its default value.
 */
public final class ConfigFlagFactory {
    public final Uri uri;
    public final boolean skipGservices;
    public final boolean disableBypassPhenotypeForDebug;

    public ConfigFlagFactory(Uri uri, boolean skipGservices, boolean disableBypassPhenotypeForDebug) {
        this.uri = uri;
        this.skipGservices = skipGservices;
        this.disableBypassPhenotypeForDebug = disableBypassPhenotypeForDebug;
    }

    public FlagValueCache flag(String name, boolean defaultValue) {
        return new FlagValueCache(name, defaultValue, null, null);
    }
}
