/*
 * Handles the back key for a web view: on key down, while there is history, it goes back one page
 * and consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.VeltaVio.safecon.ui.CustomWebView;

/** Back goes to the web view's previous page while it has one. */
public final class CustomKeyListener implements View.OnKeyListener {
    public final CustomWebView webView;

    public CustomKeyListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Key up, other keys, or an empty history return false so the event goes on to its default
        // handling.
        return false;
    }
}
