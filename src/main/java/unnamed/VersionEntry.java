/*
 * Pairs a library name with its version as a value object, so a HashSet such as the one in
 * VersionRegistry keeps only one entry per name and version.
 */
package unnamed;

/** A library's name and version, as the user-agent lists them ("name/version"). */
public final class VersionEntry {
    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VersionEntry && name.equals(((VersionEntry) other).name)
                && version.equals(((VersionEntry) other).version);
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null, because equals and hashCode call methods on them directly.
        return name.hashCode() * 31 + version.hashCode();
    }
}
