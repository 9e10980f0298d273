package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset a LineReader of mode 0 reads in. */
public final class AsciiCharsets {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;

    private AsciiCharsets() {
    }
}
