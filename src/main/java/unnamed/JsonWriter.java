/*
 * Wraps Android's JsonWriter for single string or null values, turning each IOException into the
 * unchecked JsonSyntaxFailure.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * The JSON binding's writer, over Android's streaming writer.
 */
public final class JsonWriter {
    private final android.util.JsonWriter writer;

    public JsonWriter(Writer out) {
        writer = new android.util.JsonWriter(out);
    }

    public void value(String value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw new JsonSyntaxFailure(e);
        }
    }

    public void nullValue() {
        try {
            writer.nullValue();
        } catch (IOException e) {
            throw new JsonSyntaxFailure(e);
        }
    }
}
