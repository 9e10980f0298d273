/*
 * Produces data for a load in one of two ways, chosen by kind, and hands it to the callback. load
 * keeps what it produced in data, so start, which only has effect after a load, can release it
 * later. start closes a stream, or for kind 1 passes a non-stream object back to the opener's
 * write. getDataClass tells the caller which type onDataReady will deliver.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Kind 0: the image of a data URL ("data:image/…;base64,…") as a stream. Kind 1: a file read by
 * its opener.
 */
public final class SourceFetcher implements FetchRequest {
    public final int kind;
    public final Object source;
    public final Object opener;
    private Object data;

    public SourceFetcher(int kind, String dataUrl, LruCacheMap cache) {
        this.kind = kind;
        this.source = dataUrl;
        this.opener = cache;
    }

    public SourceFetcher(int kind, File file, FileSerializer opener) {
        this.kind = kind;
        this.source = file;
        this.opener = opener;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            if (kind == 0) {
                String url = (String) source;
                int comma = url.indexOf(',');
                // The URL needs the data:image prefix, a comma, and ";base64" right before the
                // first comma. "data:image/png;base64,AAAA" passes, but "data:image/png,AAAA" is
                // refused.
                if (!url.startsWith("data:image") || comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
                    throw new IllegalArgumentException("Not a valid image data URL.");
                }
                // Only the text after the first comma is decoded. A malformed payload makes
                // Base64.decode throw IllegalArgumentException, which the catch reports.
                data = new ByteArrayInputStream(Base64.decode(url.substring(comma + 1), Base64.DEFAULT));
            } else {
                data = ((FileSerializer) opener).read((File) source);
            }
            callback.onDataReady(data);
        } catch (IOException | IllegalArgumentException e) {
            // Both kinds of failure reach the callback instead of the caller.
            callback.onLoadFailed(e);
        }
    }

    /** Releases what was read. */
    @Override
    public void start() {
        try {
            // Errors from close or write are dropped, so releasing never throws.
            if (data instanceof InputStream) {
                ((InputStream) data).close();
            } else if (data != null && kind != 0) {
                ((FileSerializer) opener).write(data);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        // For kind 1 the opener decides the type, which matches what its read returns.
        return kind == 0 ? InputStream.class : ((FileSerializer) opener).getTargetClass();
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
