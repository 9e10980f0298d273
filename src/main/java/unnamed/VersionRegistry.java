package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Library versions registered at run time, added to the user-agent's pairs. */
public class VersionRegistry {
    public final HashSet<VersionEntry> versions = new HashSet<>();

    public Set<VersionEntry> getVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
