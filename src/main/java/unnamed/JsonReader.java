/*
 * Wraps Android's JsonReader, turning each IOException into the unchecked JsonSyntaxFailure and
 * token kinds into numbers.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * The JSON binding's reader, over Android's streaming reader; peek() numbers the tokens from 1
 * (NULL is 9).
 */
public final class JsonReader {
    public static final int NULL = 9;
    private final android.util.JsonReader reader;

    public JsonReader(Reader in) {
        reader = new android.util.JsonReader(in);
    }

    public int peek() {
        try {
            // Android's JsonToken order puts NULL at ordinal 8, so adding 1 gives 9, the NULL
            // constant; BEGIN_ARRAY at ordinal 0 becomes 1.
            return reader.peek().ordinal() + 1;
        } catch (IOException e) {
            throw new JsonSyntaxFailure(e);
        }
    }

    public void nextNull() {
        try {
            reader.nextNull();
        } catch (IOException e) {
            throw new JsonSyntaxFailure(e);
        }
    }

    public String nextString() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new JsonSyntaxFailure(e);
        }
    }
}
