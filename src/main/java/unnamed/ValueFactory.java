package unnamed;

/**
 * The adapter of one of the JDK types that TypeAdapters lists; its kind tells which. Values go to
 * JSON as their string form and come back as the JSON string.
 */
public final class ValueFactory extends ValueAdapter {
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object read(JsonReader reader) {
        if (reader.peek() == JsonReader.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, Object value) {
        writer.value(value == null ? null : String.valueOf(value));
    }
}
