package unnamed;

/**
 * The options a ValueTag may take; DEFAULT when none is set.
 */
public final class TagOptions {
    public static final TagOptions DEFAULT = new TagOptions();

    private TagOptions() {
    }
}
