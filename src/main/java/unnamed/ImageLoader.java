package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from its URL into a view (Glide). The pages reach it as
 * {@code CommonActivity.getImageLoader()}.
 */
public class ImageLoader {
    public void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void loadImage(ImageView view, String url) {
        load(view, url);
    }
}
