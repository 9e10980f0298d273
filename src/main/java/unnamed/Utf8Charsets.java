package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** UTF-8: the charset a LineReader of mode 1 reads in, and the protobuf runtime's (FrozenLinkedMap). */
public final class Utf8Charsets {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Utf8Charsets() {
    }
}
