package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A fetcher that hands on a stream it opens, and closes it once the load is done. */
public abstract class StreamFetcher implements FetchRequest {
    public final int kind;
    private InputStream stream;

    protected StreamFetcher(int kind) {
        this.kind = kind;
    }

    /** Opens the stream of this fetcher's model. */
    protected abstract InputStream open() throws FileNotFoundException;

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            stream = open();
            callback.onDataReady(stream);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    /** Releases the stream. */
    @Override
    public void start() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
