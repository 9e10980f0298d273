/*
 * A key that pairs an ApiResult with a string tag for map lookups. The hash is computed once from
 * the request, the fixed NullOptionsKey and the tag, and equals compares only the request and the
 * tag, so equals and hashCode agree.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey3 {
    public final int hash;
    public final ApiResult request;
    public final String tag;

    public CacheKey3(String str, ApiResult apiResult) {
        this.request = apiResult;
        this.tag = str;
        // All inputs are final fields, so the stored hash stays valid for the key's whole life.
        this.hash = Arrays.hashCode(new Object[]{apiResult, NullOptionsKey.INSTANCE, str});
    }

    public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CacheKey3)) {
                return false;
            }
            CacheKey3 cacheKey3 = (CacheKey3) obj;
            if (Defaults.equal(this.request, cacheKey3.request) && Defaults.equal(NullOptionsKey.INSTANCE, NullOptionsKey.INSTANCE) && Defaults.equal(this.tag, cacheKey3.tag)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return this.hash;
    }
}
