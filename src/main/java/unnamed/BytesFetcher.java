package unnamed;

/** Hands on a byte array as its converter turns it into data (a stream or a buffer). */
public final class BytesFetcher implements FetchRequest {
    public final int kind;
    public final byte[] bytes;
    public final BytesConverter converter;

    public BytesFetcher(int kind, byte[] bytes, BytesConverter converter) {
        this.kind = kind;
        this.bytes = bytes;
        this.converter = converter;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        callback.onDataReady(converter.convert(bytes));
    }

    @Override
    public void start() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return converter.getTargetClass();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
