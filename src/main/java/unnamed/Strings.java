/*
 * Joins two or three strings with +, so a null part becomes "null". join appends to the caller's
 * builder, which keeps the added text.
 */
package unnamed;

/**
 * String concatenation helpers.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
