/*
 * Holds a zero default; loading the class compiles a ${...} placeholder pattern.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class PatternHolder {
    public static final int DEFAULT_VALUE = 0;

    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
