/*
 * A mutable name/value pair that registerService fills with spid and extra.
 */
package unnamed;

public final class NameValue {
    public String name;
    public String value;
}
