/*
 * Holds one shared ValueTag built with TagOptions.DEFAULT for both of its option arguments.
 */
package unnamed;

public abstract class DefaultSettings {
    public static final ValueTag DEFAULT_SETTINGS;

    static {
        TagOptions value = TagOptions.DEFAULT;
        DEFAULT_SETTINGS = new ValueTag(value, value, "");
    }
}
