/*
 * Model loader for media content URIs, available only on SDK 29 and later. Each accepted URI
 * becomes LoadData whose fetcher is a MediaStoreUriFetcher, and that fetcher gets both wrapped
 * loaders along with the size, options and data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class UriLoaderFactory implements ModelLoader {
    public final Context appContext;
    public final ModelLoader fileLoader;
    public final Class dataClass;
    public final ModelLoader resourceLoader;

    public UriLoaderFactory(Context context, ModelLoader modelLoader, ModelLoader otherModelLoader, Class cls) {
        // Keeping the application context avoids holding on to a shorter-lived context such as an
        // activity.
        this.appContext = context.getApplicationContext();
        this.fileLoader = modelLoader;
        this.resourceLoader = otherModelLoader;
        this.dataClass = cls;
    }

    @Override // unnamed.ModelLoader
    public final boolean isHandled(Object obj) {
        boolean p;
        Uri uri = (Uri) obj;
        // Below SDK 29 no URI is handled, even a media content URI.
        if (Build.VERSION.SDK_INT >= 29) {
            p = ConfigEntry.isMediaContentUri(uri);
            if (p) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.ModelLoader
    public final LoadData buildLoadData(Object obj, int width, int height, DecodeOptions decodeOptions) {
        Uri uri = (Uri) obj;
        UriFetcher uriFetcher = new UriFetcher(uri);
        Object columns = MediaStoreUriFetcher.COLUMNS;
        // Width, height and decode options are passed on unchanged; the UriFetcher wraps the same
        // URI.
        return new LoadData(uriFetcher, new MediaStoreUriFetcher(this.appContext, this.fileLoader, this.resourceLoader, uri, width, height, decodeOptions, this.dataClass));
    }
}
