/*
 * Combines several ModelLoaders into one. It reports that it handles a model if any of them does,
 * and it wraps the fetchers of every matching loader in a FallbackFetcher that shares the given
 * pool.
 */
package unnamed;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class MultiModelLoader implements ModelLoader {
    public final ArrayList loaders;
    public final Pools.Pool pool;

    public MultiModelLoader(ArrayList arrayList, ListPool listPool) {
        this.loaders = arrayList;
        this.pool = listPool;
    }

    @Override
    public final boolean handles(Object obj) {
        Iterator it = this.loaders.iterator();
        while (it.hasNext()) {
            if (((ModelLoader) it.next()).handles(obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, DecodeOptions decodeOptions) {
        ArrayList arrayList = this.loaders;
        int size = arrayList.size();
        ArrayList arrayList2 = new ArrayList(size);
        CacheKey2 sourceKey = null;
        for (int i3 = 0; i3 < size; i3++) {
            ModelLoader modelLoader = (ModelLoader) arrayList.get(i3);
            if (modelLoader.handles(obj)) {
                LoadData loadData = modelLoader.buildLoadData(obj, i, i2, decodeOptions);
                if (loadData != null) {
                    sourceKey = loadData.sourceKey;
                    arrayList2.add(loadData.fetcher);
                }
            }
        }
        // If no loader produced load data, the result is null rather than an empty fallback.
        if (arrayList2.isEmpty() || sourceKey == null) {
            return null;
        }
        return new LoadData(sourceKey, new FallbackFetcher(arrayList2, this.pool));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("MultiModelLoader{modelLoaders=");
        stringBuilder.append(Arrays.toString(this.loaders.toArray()));
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
