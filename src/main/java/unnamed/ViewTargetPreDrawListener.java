/*
 * Runs before each draw of the target's view and works out the target's width and height. Once
 * both are usable, it reports them to every pending size callback, then unregisters the target's
 * layoutListener and clears the callbacks. The target is held weakly, so a collected target makes
 * each call do nothing. It returns true in every case, so drawing is never cancelled.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A pre draw listener that reports the target's size to its pending callbacks
 * once it is known; it always returns true.
 */
public final class ViewTargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final WeakReference targetRef;

  public ViewTargetPreDrawListener(ViewTarget target) {
    targetRef = new WeakReference(target);
  }

  @Override
  public final boolean onPreDraw() {
    if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
      Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
    }
    ViewTarget viewTarget = (ViewTarget) targetRef.get();
    if (viewTarget != null) {
      ArrayList sizeCallbacks = viewTarget.callbacks;
      View view = viewTarget.view;
      if (!sizeCallbacks.isEmpty()) {
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int horizontalMargin = 0;
        if (layoutParams != null) {
          horizontalMargin = layoutParams.width;
        }
        // getTargetDimen receives the view's measured width, the layout-params width (0 without
        // params) and the summed left and right padding.
        int targetWidth = viewTarget.getTargetDimen(view.getWidth(), horizontalMargin, paddingLeft + paddingRight);
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        ViewGroup.LayoutParams verticalParams = view.getLayoutParams();
        int verticalMargin = 0;
        if (verticalParams != null) {
          verticalMargin = verticalParams.height;
        }
        int targetHeight = viewTarget.getTargetDimen(view.getHeight(), verticalMargin, paddingTop + paddingBottom);
        // A value counts as ready when it is positive or Integer.MIN_VALUE; for example, width 0
        // with height 200 defers everything to a later pre-draw.
        if ((targetWidth > 0 || targetWidth == Integer.MIN_VALUE) && (targetHeight > 0 || targetHeight == Integer.MIN_VALUE)) {
          // Iterates over a copy, so callbacks that change the callback list while running don't
          // break the loop.
          Iterator cbIterator = (new ArrayList(sizeCallbacks)).iterator();

          while (cbIterator.hasNext()) {
            SizeReadyCallback cb = (SizeReadyCallback) cbIterator.next();
            ((SizeReadyCallback) cb).onSizeReady(targetWidth, targetHeight);
          }

          ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
          // Removing a listener from a dead observer throws, so liveness is checked first.
          if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(viewTarget.layoutListener);
          }

          viewTarget.layoutListener = null;
          sizeCallbacks.clear();
          return true;
        }
      }
    }
    return true;
  }
}
