package unnamed;

import android.media.MediaMetadataRetriever;

/** Feeds a video frame reader its data and hears when an image load is ready. */
public interface ModelLoaderSource {
    void loadFromBuffer(MediaMetadataRetriever retriever, Object data);

    void onResourceReady(CacheKey2 key, ImageLoader result);
}
