/*
 * Chooses its behaviour by type code. Type 0 accepts any model, type 1 accepts Files, and any
 * other code accepts nothing and builds no load data. Each accepted model gets a LoadData keyed by
 * an AppVersionSignature over the model and fetched by a DirectFetcher.
 */
package unnamed;

import java.io.File;

public final class FileModelLoaderFactory implements ModelLoader {
    public static final FileModelLoaderFactory DEFAULT = new FileModelLoaderFactory(0);
    public final int type;

    public FileModelLoaderFactory(int type) {
        this.type = type;
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.type) {
            case 0:
                return true;
            case 1:
                // A model that is not a File throws ClassCastException here rather than returning
                // false.
                obj = (File) obj;
                return true;
            default:
                return false;
        }
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, DecodeOptions options) {
        switch (this.type) {
            case 0:
                return new LoadData(new AppVersionSignature(obj), new DirectFetcher(1, obj));
            case 1:
                File file = (File) obj;
                return new LoadData(new AppVersionSignature(file), new DirectFetcher(0, file));
            default:
                // Unknown type codes yield null.
                return null;
        }
    }
}
