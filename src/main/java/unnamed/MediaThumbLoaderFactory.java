/*
 * Matches media content Uris and builds LoadData for them, with the behaviour picked by the
 * integer mode fixed at construction. Mode 0 accepts any media content Uri and loads it through a
 * ContentUriFetcher. Mode 1 takes Uris without a "video" path segment, and every other mode takes
 * Uris that have one. Modes other than 0 return a LoadData backed by a ThumbnailFetcher only for
 * small requested sizes, and return null otherwise. Each LoadData is keyed by an
 * AppVersionSignature built from the Uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public final class MediaThumbLoaderFactory implements ModelLoader {
    public final int mode;
    public final Context context;

    public MediaThumbLoaderFactory(Context context, int mode) {
        this.mode = mode;
        // Modes 1 and 2 keep the application context, and any other mode, including 0, keeps the
        // context as passed.
        switch (mode) {
            case 1:
                this.context = context.getApplicationContext();
                return;

            case 2:
                this.context = context.getApplicationContext();
                return;

            default:
                this.context = context;
        }
    }

    @Override
    public boolean matches(Object obj) {
        switch (mode) {
            case 1:
                Uri uri = (Uri) obj;
                // Mode 1 accepts only media Uris whose path segments lack "video", and the default
                // branch accepts only those that have it, so the two modes split media Uris
                // between them.
                return ConfigEntry.isMediaContentUri(uri)
                        && !uri.getPathSegments().contains("video");

            default:
                Uri uri1 = (Uri) obj;
                return ConfigEntry.isMediaContentUri(uri1) && uri1.getPathSegments().contains("video");

            // Mode 0 accepts every media content Uri, with no check on the path.
            case 0:
                return ConfigEntry.isMediaContentUri((Uri) obj);
        }
    }

    @Override
    public LoadData buildLoadData(Object obj, int width, int height, DecodeOptions decodeOptions) {
        switch (mode) {
            case 1:
                Uri bitmapPath = (Uri) obj;
                // Example: 512 by 384 passes, 513 by 100 returns null, and Integer.MIN_VALUE in
                // either dimension also returns null.
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512
                        && height <= 384) {

                    AppVersionSignature signature = new AppVersionSignature(bitmapPath);
                    Context applicationContext = context;

                    // ResolverHolder is built with 0 here and with 1 in the default branch; apart
                    // from that, the two fetcher setups are the same.
                    ResolverHolder pickerUi = new ResolverHolder(
                            applicationContext.getContentResolver(), 0);
                    ArrayPool byteArrayPool = com.bumptech.glide.a.b(applicationContext).e;
                    ArrayList list = com.bumptech.glide.a.b(applicationContext).d.f();
                    ContentResolver contentResolver = applicationContext.getContentResolver();
                    ValueType valueType = new ValueType(list, pickerUi, byteArrayPool,
                            contentResolver);

                    ThumbnailFetcher fetcher = new ThumbnailFetcher(2, bitmapPath, valueType);

                    return new LoadData(signature, fetcher);
                }
                return null;

            default:
                Uri uri = (Uri) obj;

                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512
                        && height <= 384) {

                    Long timeMs = (Long) decodeOptions.get(VideoOptions.FRAME_OPTION);

                    // The default branch also requires the frame option to be exactly -1. A
                    // missing option (null) or any other value returns null even when the size
                    // fits, and the null test comes before unboxing.
                    if (timeMs != null && timeMs == -1L) {
                        AppVersionSignature key = new AppVersionSignature(uri);

                        Context ctx = context;
                        ResolverHolder pickerAvailability = new ResolverHolder(
                                ctx.getContentResolver(), 1);
                        ArrayPool arrayPool = com.bumptech.glide.a.b(ctx).e;
                        ArrayList fileAccessModeList = com.bumptech.glide.a.b(ctx).d.f();
                        ContentResolver contentResolver = ctx.getContentResolver();
                        ValueType statUploadValue = new ValueType(fileAccessModeList,
                                pickerAvailability, arrayPool, contentResolver);

                        ThumbnailFetcher thumbnailFetcher = new ThumbnailFetcher(2, uri,
                                statUploadValue);

                        return new LoadData(key, thumbnailFetcher);
                    }
                }
                return null;

            case 0:
                Uri uri3 = (Uri) obj;
                // Mode 0 has no size condition and always returns a LoadData with a
                // ContentUriFetcher over the stored context.
                return new LoadData(new AppVersionSignature(uri3), new ContentUriFetcher(0, context,
                        uri3));

        }
    }
}
