package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Reads an asset by its path: kind 0 as a file descriptor, any other kind as a stream; closed once the load is done. */
public final class AssetPathFetcher implements FetchRequest {
    public final AssetManager assets;
    public final String path;
    public final int kind;
    private Closeable data;

    public AssetPathFetcher(AssetManager assets, String path, int kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            data = kind == 0 ? assets.openFd(path).getParcelFileDescriptor() : assets.open(path);
            callback.onDataReady(data);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    /** Releases what was opened. */
    @Override
    public void start() {
        if (data != null) {
            try {
                data.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? ParcelFileDescriptor.class : InputStream.class;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
