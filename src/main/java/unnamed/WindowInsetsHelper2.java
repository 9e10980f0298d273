/*
 * Lets the window's content draw behind the system bars by turning off decor fitting, which needs
 * Android 11 or later.
 */
package unnamed;

import android.view.Window;

public abstract class WindowInsetsHelper2 {
    public static void disableDecorFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
