/*
 * Picks, by type code, which model kind it accepts and which fetcher builds the data. The delegate
 * is cast to the helper that fetcher needs: BytesConverter for byte arrays, LruCacheMap for data
 * URIs and FileSerializer for files. Each LoadData is keyed by an AppVersionSignature over the
 * model.
 */
package unnamed;

import java.io.File;

/**
 * Loads byte arrays (type 0), data URIs (type 1) or files (any other type).
 */
public final class ResourceLoaderFactory implements ModelLoader {
    public final int type;
    public final Object delegate;

    public ResourceLoaderFactory(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.type) {
            case 0:
                // Any byte array is accepted; another model throws ClassCastException rather than
                // returning false.
                obj = (byte[]) obj;
                return true;
            case 1:
                // Matches on the prefix of toString, so "data:image/png;base64,..." passes and
                // "photo.png" fails; a null model throws NullPointerException.
                return obj.toString().startsWith("data:image");
            default:
                obj = (File) obj;
                return true;
        }
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, DecodeOptions options) {
        switch (this.type) {
            case 0:
                byte[] data = (byte[]) obj;
                // The delegate must match the type code; a mismatched delegate throws
                // ClassCastException when the load data is built, not earlier.
                return new LoadData(new AppVersionSignature(data), new BytesFetcher(1, data, (BytesConverter) this.delegate));
            case 1:
                return new LoadData(new AppVersionSignature(obj), new SourceFetcher(0, obj.toString(), (LruCacheMap) this.delegate));
            default:
                File file = (File) obj;
                return new LoadData(new AppVersionSignature(file), new SourceFetcher(1, file, (FileSerializer) this.delegate));
        }
    }
}
