package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The text encoding of encoded messages. */
public final class TextEncoding {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT = UTF8;

    private TextEncoding() {
    }
}
