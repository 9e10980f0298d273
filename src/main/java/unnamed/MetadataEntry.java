/*
 * Equality treats a null value like the text "null", so (a, null) equals (a, "null"); a null name
 * makes equals and hashCode throw.
 */
package unnamed;

/** One name/value pair of an event's metadata. */
public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MetadataEntry && name.equals(((MetadataEntry) other).name)
                && String.valueOf(value).equals(String.valueOf(((MetadataEntry) other).value));
    }

    @Override
    public int hashCode() {
        // Uses String.valueOf as equals does, so equal entries hash alike.
        return name.hashCode() * 31 + String.valueOf(value).hashCode();
    }
}
