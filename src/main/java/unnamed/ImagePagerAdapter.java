/*
 * Supplies ViewPager pages, one center-cropped ImageView for each entry of the given map. Each
 * page loads the image for the map key at its position, signed by app version and night mode so
 * cached results change when either changes. Each page also gets a click listener holding the
 * map's values and the position. The view itself is the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final HashMap images;

    public ImagePagerAdapter(Context context, HashMap map) {
        this.context = context;
        this.images = map;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Context context = this.context;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keys and values are copied from one map in its iteration order, so a position pairs a
        // key with its own value as long as the map is not changed between pages.
        ArrayList urls = new ArrayList(this.images.keySet());
        ArrayList images = new ArrayList(this.images.values());
        imageView.setOnClickListener(new UrlClickListener(this, images, position));
        Utils.checkNotNull(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.get(context).requestManagerRetriever.get(context);
        // Keys must be Integer resource ids; any other key type throws ClassCastException here.
        Integer resourceId = (Integer) urls.get(position);
        RequestBuilder builder = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context);
        builder.model = resourceId;
        builder.isModelSet = true;
        // Signature from the app version, cached per package, and the night mode
        Context builderContext = builder.context;
        String packageName = builderContext.getPackageName();
        ConcurrentHashMap keys = AppVersionSignature.PACKAGE_NAME_TO_KEY;
        Key versionKey = (Key) keys.get(packageName);
        // The per-package key is built once; putIfAbsent makes every caller racing here use
        // whichever key was stored first.
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = builderContext.getPackageManager().getPackageInfo(builderContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + builderContext.getPackageName(), e);
                packageInfo = null;
            }
            // With no package info a random UUID is used, so the key matches no key built from a
            // version code.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            ObjectKey newKey = new ObjectKey(version);
            versionKey = (Key) keys.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        // Keeps only the night-mode bits of uiMode, so switching dark mode yields a different
        // signature and a separate cache entry.
        int nightMode = builderContext.getResources().getConfiguration().uiMode & 0x30;
        IntegerKey signature = new IntegerKey(nightMode, versionKey);
        RequestBuilder apply = builder.apply((DefaultOptions) new DefaultOptions().signature(signature));
        // Checked only after the options are built, so a call from another thread fails before any
        // transform or target is created.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        BaseRequestOptions options;
        // The scale type picks a downsample strategy and transform only while bit 2048 of the
        // fields is unset; the view was set to CENTER_CROP above, so that branch is the one taken
        // here.
        if (!BaseRequestOptions.isSet(apply.fields, 2048) && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = apply.clone().optionalTransform(DownsampleStrategy.centerCrop, new CenterCrop());
                    break;
                case CENTER_INSIDE:
                    options = apply.clone().optionalTransform(DownsampleStrategy.centerInside, new CenterInside());
                    options.isScaleOnlyOrNoTransform = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = apply.clone().optionalTransform(DownsampleStrategy.fitCenter, new FitCenter());
                    options.isScaleOnlyOrNoTransform = true;
                    break;
                case FIT_XY:
                    options = apply.clone().optionalTransform(DownsampleStrategy.centerInside, new CenterInside());
                    options.isScaleOnlyOrNoTransform = true;
                    break;
                default:
                    options = apply;
                    break;
            }
        } else {
            options = apply;
        }
        Class cls = apply.transcodeClass;
        ImageViewTarget target;
        // A Bitmap transcode class gets target kind 0, any Drawable subtype gets kind 1, and every
        // other class is rejected.
        if (Bitmap.class.equals(cls)) {
            target = new ImageViewTarget(imageView, 0);
        } else {
            if (!Drawable.class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Unhandled class: " + cls
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new ImageViewTarget(imageView, 1);
        }
        apply.into(target, options, Executors.DIRECT_EXECUTOR);
        // Added before being returned so the pager finds this same view again through
        // isViewFromObject and destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
