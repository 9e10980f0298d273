package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A line that a LineReader gathers across buffer refills: its bytes, given back as text in the
 * reader's charset without a final CR. Kind is the reader's read path (0 direct, 1 buffered).
 */
public final class LineBuffer extends ByteArrayOutputStream {
    public final LineReader reader;
    public final int kind;

    public LineBuffer(LineReader reader, int size, int kind) {
        super(size);
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public String toString() {
        int length = count > 0 && buf[count - 1] == '\r' ? count - 1 : count;
        try {
            return new String(buf, 0, length, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
