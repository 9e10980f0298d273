package unnamed;

import java.util.regex.Pattern;

/** A stored token of two parts, kept as "first!second". */
public final class AuthToken {
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String first;
    public final String second;
    public final String serialized;

    public AuthToken(String first, String second) {
        this.first = first;
        this.second = second;
        this.serialized = first + "!" + second;
    }
}
