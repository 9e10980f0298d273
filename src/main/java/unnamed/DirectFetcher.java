/*
 * Serves a fetch either by handing the stored model straight to the callback (kind 1) or by
 * leaving the load to StreamFetcher, whose stream comes from open. getDataClass reports the
 * matching type, so kind and model must agree.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Hands on its model: kind 1 the model itself, kind 0 a stream of the file. */
public final class DirectFetcher extends StreamFetcher {
    public final Object model;

    public DirectFetcher(int kind, Object model) {
        super(kind);
        this.model = model;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        // Kind 1 completes on the calling thread and never opens a stream.
        if (kind == 1) {
            callback.onDataReady(model);
            return;
        }
        super.load(priority, callback);
    }

    @Override
    protected InputStream open() throws FileNotFoundException {
        // The cast throws ClassCastException unless model is a File whenever a stream is needed.
        return new FileInputStream((File) model);
    }

    @Override
    public Class getDataClass() {
        // For kind 1 this is the model's runtime class, so a null model here throws
        // NullPointerException.
        return kind == 1 ? model.getClass() : InputStream.class;
    }
}
