/*
 * Binds image loads to an ImageView. It measures the view for the loader, stores the request in a
 * view tag, shows placeholders, errors and results, and starts or stops an animated result with
 * the lifecycle. Size queries that arrive before layout are queued in sizeDeterminer along with a
 * pre-draw listener, and onLoadCleared tears that queue down. type picks whether results are set
 * as a Bitmap (0) or as a Drawable (any other value).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.VeltaVio.safecon.R;

import java.util.ArrayList;

public final class ImageViewTarget implements LoadTarget {
	/**
	 * Set only when the last result was Animatable, and cleared whenever a placeholder, an error
	 * or a null resource is shown.
	 */
	public Animatable animatable;
	public final ViewTarget sizeDeterminer;
	public final ImageView view;
	public final int type;

	public ImageViewTarget(ImageView imageView, int i) {
		type = i;
		view = imageView;
		sizeDeterminer = new ViewTarget(imageView);
	}

	@Override
	public final void onStart() {
		Animatable anim = this.animatable;
		if (anim != null) {
			anim.start();
		}
	}

	@Override
	public final void onStop() {
		Animatable anim = this.animatable;
		if (anim != null) {
			anim.stop();
		}
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder("Target for: ");
		sb.append(this.view);
		return sb.toString();
	}

	@Override
	public final void setPlaceholderDrawable(Drawable drawable) {
		setResource(null);
		this.animatable = null;
		this.view.setImageDrawable(drawable);
	}

	@Override
	public final void removeRequestCallback(SizeReadyCallback sizeReadyCallback) {
		sizeDeterminer.callbacks.remove(sizeReadyCallback);
	}

	@Override
	public final void setRequest(SizeReadyCallback sizeReadyCallback) {
		// Stored under the same tag key that getRequest reads back.
		view.setTag(R.id.glide_custom_view_target_tag, sizeReadyCallback);
	}

	@Override
	public final void getSize(SizeReadyCallback sizeReadyCallback) {
		ViewTarget determiner = this.sizeDeterminer;

		ArrayList list = determiner.callbacks;
		View view = determiner.view;
	    int paddingLeft = view.getPaddingLeft();
	    int paddingHorizontal = paddingLeft + view.getPaddingRight();
	    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	    // Missing layout params count as 0 for both dimensions.
	    int i = layoutParams != null ? layoutParams.width : 0;
	    int width = determiner.getTargetDimen(view.getWidth(), i, paddingHorizontal);
	    paddingLeft = view.getPaddingTop();
	    int paddingVertical = view.getPaddingBottom() + paddingLeft;
	    layoutParams = view.getLayoutParams();
	    paddingLeft = layoutParams != null ? layoutParams.height : 0;
	    int height = determiner.getTargetDimen(view.getHeight(), paddingLeft, paddingVertical);
	    // A dimension counts as known when it is positive or exactly Integer.MIN_VALUE; if either
	    // dimension is unknown, the callback waits for a later pass instead of firing now.
	    if (width <= 0 && width != Integer.MIN_VALUE || height <= 0 && height != Integer.MIN_VALUE) {
	       // The contains check keeps repeated calls from queuing the same callback twice.
	       if (!list.contains(sizeReadyCallback)) {
	          list.add(sizeReadyCallback);
	       }

	       // Only one pre-draw listener is registered, no matter how many callbacks are queued.
	       if (determiner.layoutListener == null) {
	          ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
	          ViewTargetPreDrawListener layoutListener = new ViewTargetPreDrawListener(determiner);
	          determiner.layoutListener = layoutListener;
	          viewTreeObserver.addOnPreDrawListener(layoutListener);
	       }
	    } else {
	       sizeReadyCallback.onSizeReady(width, height);
	    }
	}

	@Override
	public final void onLoadFailed(Drawable drawable) {
		setResource(null);
		this.animatable = null;
		this.view.setImageDrawable(drawable);
	}

	@Override
	public final LoadRequest getRequest() {
		Object tag = this.view.getTag(R.id.glide_custom_view_target_tag);
		if (tag != null) {
			if (tag instanceof LoadRequest) {
				return (LoadRequest) tag;
			}
			// Any other tag on this view is rejected, because the tag slot is reserved for the
			// request.
			throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
		}
		return null;
	}

	@Override
	public final void onLoadCleared(Drawable drawable) {
		ViewTarget determiner = this.sizeDeterminer;
		ViewTreeObserver viewTreeObserver = determiner.view.getViewTreeObserver();
		// ViewTreeObserver throws when used after it dies, so the listener is removed only while
		// the observer is alive; the field is reset either way.
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.removeOnPreDrawListener(determiner.layoutListener);
		}
		determiner.layoutListener = null;
		determiner.callbacks.clear();
		Animatable anim = this.animatable;
		if (anim != null) {
			anim.stop();
		}
		setResource(null);
		this.animatable = null;
		this.view.setImageDrawable(drawable);
	}

	@Override
	public final void onResourceReady(Object obj) {
		setResource(obj);
		if (obj instanceof Animatable) {
			this.animatable = (Animatable) obj;
			this.animatable.start();
			return;
		}
		this.animatable = null;
	}

	@Override
	public final void onDestroy() {}
	
	public final void setResource(Object resource) {
		// A resource whose class does not match type fails the cast with ClassCastException.
		switch (type) {
			case 0:
				this.view.setImageBitmap((Bitmap)resource);
				break;
			default:
				this.view.setImageDrawable((Drawable)resource);
				break;
		}
	}
}
