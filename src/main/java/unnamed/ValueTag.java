package unnamed;

/**
 * A tag: its two options and its text.
 */
public final class ValueTag {
    public final Object first;
    public final Object second;
    public final String text;

    public ValueTag(Object first, Object second, String text) {
        this.first = first;
        this.second = second;
        this.text = text;
    }
}
