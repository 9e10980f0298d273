/*
 * Opens one connection per load and reports either the response stream or an error to the
 * callback. The stream and connection stay open until start releases them. cancel only sets a
 * flag, which load checks once, right after connecting.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Fetches a URL's body over HTTP(S) as a stream (2.5 s timeouts; only 2xx answers count). */
public final class HttpUrlFetcher implements FetchRequest {
    private static final int TIMEOUT_MS = 2500;
    /** Glide's data source code for remote data. */
    private static final int REMOTE = 2;

    private final UrlModel url;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * Volatile so that a cancel made from another thread is seen by load.
     */
    private volatile boolean cancelled;

    public HttpUrlFetcher(UrlModel url) {
        this.url = url;
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        try {
            connection = (HttpURLConnection) url.toURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.connect();
            // A cancel seen here hands the callback null instead of a stream, and the status is
            // never read.
            if (cancelled) {
                callback.onDataReady(null);
                return;
            }
            int status = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 304 gives 3
            // and fails.
            if (status / 100 != 2) {
                callback.onLoadFailed(new IOException("Http request failed with status code: " + status));
                return;
            }
            stream = connection.getInputStream();
            callback.onDataReady(stream);
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    /** Releases the stream and the connection. */
    @Override
    public void start() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public int getPriority() {
        return REMOTE;
    }
}
