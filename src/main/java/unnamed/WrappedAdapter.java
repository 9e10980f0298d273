package unnamed;

/**
 * Makes an adapter null-safe: a JSON null reads as null and null writes as a JSON null.
 */
public final class WrappedAdapter extends ValueAdapter {
    public final ValueAdapter delegate;
    public final int kind;

    public WrappedAdapter(ValueAdapter delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public Object read(JsonReader reader) {
        if (reader.peek() == JsonReader.NULL) {
            reader.nextNull();
            return null;
        }
        return delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) {
        if (value == null) {
            writer.nullValue();
        } else {
            delegate.write(writer, value);
        }
    }
}
