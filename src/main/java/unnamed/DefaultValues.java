/*
 * Provides one shared ValueTag constant, EMPTY_TAG, built from default tag options.
 */
package unnamed;

public abstract class DefaultValues {
    public static final ValueTag EMPTY_TAG = new ValueTag(TagOptions.DEFAULT, TagOptions.DEFAULT, "");
}
