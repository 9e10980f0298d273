package unnamed;

/** Makes the loaders of the app's assets: kind 0 reads them as file descriptors, any other kind as streams. */
public class AssetLoaderFactory {
    public final int kind;

    public AssetLoaderFactory(int kind) {
        this.kind = kind;
    }
}
