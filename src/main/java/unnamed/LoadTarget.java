package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Where an image load ends: it gives its size, holds its request and shows the placeholder, the
 * failure drawable or the loaded resource; it follows its screen's start, stop and destroy.
 */
public interface LoadTarget {
    void onStart();

    void onStop();

    void onDestroy();

    void setPlaceholderDrawable(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadCleared(Drawable drawable);

    void onResourceReady(Object resource);

    void getSize(SizeReadyCallback callback);

    void removeRequestCallback(SizeReadyCallback callback);

    void setRequest(SizeReadyCallback request);

    LoadRequest getRequest();
}
