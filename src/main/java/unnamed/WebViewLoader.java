/*
 * Loads url into the web view held by the NativeBridge when run, so the load can be handed to a
 * thread or handler. All three kind branches do the same thing.
 */
package unnamed;

public final class WebViewLoader implements Runnable {
  public final int kind;
  public final NativeBridge webHolder;
  public final String url;

  public WebViewLoader(NativeBridge webHolder, String url, int kind) {
    this.kind = kind;
    this.webHolder = webHolder;
    this.url = url;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        this.webHolder.webView.loadUrl(url);
        break;
      case 1:
        this.webHolder.webView.loadUrl(url);
        break;
      default:
        this.webHolder.webView.loadUrl(url);
        break;
    }
  }
}
