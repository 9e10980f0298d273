package unnamed;

/** The builder base of a generated lite message (as BaseHolder3), and the text of an index past a length. */
public class MessageBuilder extends BaseHolder3 {
    protected MessageBuilder(GeneratedMessage defaultInstance) {
        super(defaultInstance);
    }

    /** For example build(5, "Index > length: ", ", ", 4) is "Index > length: 5, 4". */
    public static String build(int index, String prefix, String separator, int length) {
        return prefix + index + separator + length;
    }
}
