package unnamed;

import android.webkit.CookieManager;

/** Writes the web view's cookies to storage now. */
public final class CookieHelper {
    private CookieHelper() {
    }

    public static void flush(CookieManager manager) {
        manager.flush();
    }
}
