/*
 * Turns String paths (kind 0) or URLs (other kinds) into models that a wrapped loader understands,
 * and hands loading to that loader. isHandled accepts every model of the matching type.
 * buildLoadData turns a path into a Uri, or a URL into a UrlModel, before calling the wrapped
 * loader.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

public final class UriModelLoader implements ModelLoader {
    public final int kind;
    public final ModelLoader wrapped;

    public UriModelLoader(ModelLoader wrapped, int kind) {
        this.kind = kind;
        this.wrapped = wrapped;
    }

    @Override
    public final boolean isHandled(Object model) {
        switch (this.kind) {
            case 0:
                String path = (String) model;
                return true;
            default:
                URL url = (URL) model;
                return true;
        }
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, DecodeOptions options) {
        switch (this.kind) {
            case 0:
                String path = (String) model;
                LoadData loadData = null;
                Uri uri = null;
                // An empty or null path leaves uri null, so null is returned.
                boolean isEmpty = TextUtils.isEmpty(path);
                if (!isEmpty) {
                    // A leading slash marks a file path, so /sdcard/a.jpg becomes a file Uri.
                    // Other strings are parsed: one with a scheme such as content or http stays as
                    // parsed, while images/a.jpg has no scheme and is also taken as a file path.
                    if (path.charAt(0) == '/') {
                        uri = Uri.fromFile(new File(path));
                    } else {
                        uri = Uri.parse(path);
                        if (uri.getScheme() == null) {
                            uri = Uri.fromFile(new File(path));
                        }
                    }
                }
                // If the wrapped loader rejects the Uri, null is returned.
                if (uri != null && ((ModelLoader) this.wrapped).isHandled(uri)) {
                    loadData = ((ModelLoader) this.wrapped).buildLoadData(uri, width, height, options);
                }
                return loadData;
            default:
                URL url = (URL) model;
                UrlModel urlModel = new UrlModel(url);
                return ((ModelLoader) this.wrapped).buildLoadData(urlModel, width, height, options);
        }
    }
}
