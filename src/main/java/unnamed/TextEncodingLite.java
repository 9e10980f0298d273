package unnamed;

import java.nio.charset.Charset;

/** The text encoding of lite encoded messages. */
public final class TextEncodingLite {
    public static final Charset UTF8 = TextEncoding.UTF8;

    private TextEncodingLite() {
    }
}
