/*
 * Declares version lookups by module name, one able to load missing versions.
 */
package unnamed;

import android.content.Context;

public interface FlagResolver {

    int getVersion(Context context, String module);

    int getVersionOrLoad(
            Context context, String module, boolean loadOnMissingVersion);
}
