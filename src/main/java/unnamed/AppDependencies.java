/*
 * Groups an Android Context with a primary and a secondary CallbackStore in final fields that only
 * the constructor sets.
 */
package unnamed;

import android.content.Context;

public final class AppDependencies {
    public final Context context;
    public final CallbackStore primaryStore;
    public final CallbackStore secondaryStore;

    public AppDependencies(Context context, CallbackStore primaryStore, CallbackStore secondaryStore) {
        this.context = context;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }
}
