package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Hands on its model: kind 1 the model itself, kind 0 a stream of the file. */
public final class DirectFetcher implements FetchRequest {
    public final int kind;
    public final Object model;
    private InputStream stream;

    public DirectFetcher(int kind, Object model) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        if (kind == 1) {
            callback.onDataReady(model);
            return;
        }
        try {
            stream = new FileInputStream((File) model);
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
        return kind == 1 ? model.getClass() : InputStream.class;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
