/*
 * Model loader with two modes, chosen by which constructor runs. Asset mode handles file URIs
 * under android_asset and builds an asset-path fetcher from the AssetManager. Resource mode turns
 * an integer resource id into an android.resource URI and hands it to a wrapped loader. The two
 * Object fields change meaning with the mode, so every method branches on loaderKind before
 * casting them.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

public final class AssetOrResourceLoader implements ModelLoader {
    /**
     * 0 means asset mode and 1 means resource mode; this value decides how source and resources
     * are cast.
     */
    public final int loaderKind;

    /**
     * Holds the AssetManager in asset mode and the wrapped ModelLoader in resource mode.
     */
    public final Object source;

    /**
     * Holds the AssetLoaderFactory in asset mode and the Resources in resource mode.
     */
    public final Object resources;

    public AssetOrResourceLoader(Resources resources, ModelLoader modelLoader) {
        this.loaderKind = 1;
        this.resources = resources;
        this.source = modelLoader;
    }

    public AssetOrResourceLoader(AssetManager assetManager, AssetLoaderFactory factory) {
        this.loaderKind = 0;
        this.source = assetManager;
        this.resources = factory;
    }

    @Override // unnamed.ModelLoader
    public final boolean isHandled(Object obj) {
        switch (this.loaderKind) {
            case 0:
                Uri uri = (Uri) obj;
                return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
            default:
                // Resource mode accepts every model; an invalid id is only caught later, in
                // buildLoadData.
                return true;
        }
    }

    @Override // unnamed.ModelLoader
    public final LoadData buildLoadData(Object obj, int width, int height, DecodeOptions decodeOptions) {
        AssetPathFetcher fetcher;
        switch (this.loaderKind) {
            case 0:
                Uri uri = (Uri) obj;
                String substring = uri.toString().substring(22);
                UriFetcher uriFetcher = new UriFetcher(uri);
                AssetManager assetManager = (AssetManager) this.source;
                // The factory's kind, 0 or 1, is passed through unchanged as the fetcher's
                // variant.
                switch (((AssetLoaderFactory) this.resources).kind) {
                    case 0:
                        fetcher = new AssetPathFetcher(assetManager, substring, 0);
                        break;
                    default:
                        fetcher = new AssetPathFetcher(assetManager, substring, 1);
                        break;
                }
                return new LoadData(uriFetcher, fetcher);
            default:
                Integer num = (Integer) obj;
                Uri resourceUri = null;
                try {
                    resourceUri = Uri.parse("android.resource://" + ((Resources) this.resources).getResourcePackageName(num.intValue()) + '/' + ((Resources) this.resources).getResourceTypeName(num.intValue()) + '/' + ((Resources) this.resources).getResourceEntryName(num.intValue()));
                } catch (Resources.NotFoundException e) {
                    // Level 5 is Log.WARN, so the warning is written only when warnings are
                    // loggable for this tag.
                    if (Log.isLoggable("ResourceLoader", 5)) {
                        Log.w("ResourceLoader", "Received invalid resource id: " + num, e);
                    }
                }
                if (resourceUri != null) {
                    return ((ModelLoader) this.source).buildLoadData(resourceUri, width, height, decodeOptions);
                }
                // An unknown resource id gives null rather than an exception.
                return null;
        }
    }
}
