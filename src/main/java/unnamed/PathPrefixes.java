package unnamed;

/**
 * The prefixes of resource names: inline text, a packaged asset, a file under the store's current
 * directory, a file of the store by path; the error marker; where the packaged bundle and the
 * registry file are found.
 */
public final class PathPrefixes {
    public static final String TEXT = "text:";
    public static final String ASSET = "file:///android_asset/";
    public static final String DATA = "data:";
    public static final String FILE = "file://";
    public static final String ERROR = "error";
    public static final String bundlePrefix = ASSET;
    public static final String fileScheme = "";
    public static final String registryFile = "/registry.json";

    private PathPrefixes() {
    }
}
