package unnamed;

/**
 * The JSON binding's adapter of one type: reads a value from a JsonReader and writes one to a
 * JsonWriter.
 */
public abstract class ValueAdapter {
    public abstract Object read(JsonReader reader);

    public abstract void write(JsonWriter writer, Object value);
}
