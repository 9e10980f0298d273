package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset a LineReader of mode 1 reads in. */
public final class Utf8Charsets {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Utf8Charsets() {
    }
}
