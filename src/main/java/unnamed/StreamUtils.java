package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The disk cache's stream helpers: the charset of its journal. */
public final class StreamUtils {
    public static final Charset charset = StandardCharsets.US_ASCII;

    private StreamUtils() {
    }
}
