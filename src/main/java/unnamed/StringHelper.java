package unnamed;

/** Finishes a string: the builder with two more parts appended. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String build(StringBuilder builder, String part, String end) {
        return builder.append(part).append(end).toString();
    }
}
