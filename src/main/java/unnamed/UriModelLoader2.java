package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles http(s) scheme {@link Uri}s by passing their string form as a URL model
 * to a wrapped loader.
 */
public final class UriModelLoader2 implements ModelLoader {
  /**
   * The {@link Uri} {@link Uri#getScheme() schemes} this loader handles.
   */
  public static final Set SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet(
              Arrays.asList("http", "https")));

  public final ModelLoader delegate;

  public UriModelLoader2(ModelLoader urlLoader) {
    this.delegate = urlLoader;
  }

  @Override
  public final boolean handles(Object uri) {
    // A non-Uri argument throws ClassCastException. Scheme matching is case-sensitive, and a null
    // scheme is not handled.
    return SUPPORTED_SCHEMES.contains(((Uri) uri).getScheme());
  }

  @Override
  public final LoadData buildLoadData(Object uri, int width, int height, DecodeOptions options) {
    // The full Uri string is passed on unchanged as the URL.
    UrlModel url = new UrlModel(((Uri) uri).toString());
    return delegate.buildLoadData(url, width, height, options);
  }
}
