package unnamed;

import androidx.collection.SimpleArrayMap;

import java.io.Serializable;

/** Flag overrides by package, then by flag name. */
public final class ResourceOverrides implements Serializable {
    private final transient SimpleArrayMap<String, SimpleArrayMap<String, String>> overrides;

    public ResourceOverrides(SimpleArrayMap<String, SimpleArrayMap<String, String>> overrides) {
        this.overrides = overrides;
    }
}
