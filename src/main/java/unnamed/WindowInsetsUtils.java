/*
 * Static helpers around platform inset calls: clearing a view's insets listener, dispatching
 * insets to a view, and copying insets with new system-window values.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtils {
    public static void clearApplyInsetsListener(final View view) {
        view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) null);
    }

    public static WindowInsets replaceInsetsLeftTopBottom(final WindowInsets windowInsets, final int left, final int top, final int bottom) {
        // The right inset is forced to 0 here, as the left one is in replaceInsetsTopRightBottom.
        // Both return a new WindowInsets and leave the argument unchanged.
        return windowInsets.replaceSystemWindowInsets(left, top, 0, bottom);
    }

    public static void dispatchApplyInsets(final View view, final WindowInsets windowInsets) {
        view.dispatchApplyWindowInsets(windowInsets);
    }

    public static WindowInsets replaceInsetsTopRightBottom(final WindowInsets windowInsets, final int top, final int right, final int bottom) {
        return windowInsets.replaceSystemWindowInsets(0, top, right, bottom);
    }
}
