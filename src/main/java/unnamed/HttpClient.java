package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * The app's HTTPS client, one per process. It posts a body (JSON, or form text for page requests)
 * and keeps the server's session cookie between requests; SessionVerifier checks each host and
 * drops the session when a check fails.
 */
public final class HttpClient {
    public static HttpClient instance;

    /** The session cookie ("name=value") the server set last, or null. */
    public String session;

    private HttpClient() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
    }

    /** A failed TLS handshake is thrown as its certificate or security cause where it has one. */
    public HttpResponse post(String url, String body) throws IOException, GeneralSecurityException {
        try {
            return send(url, body);
        } catch (SSLException e) {
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                if (cause instanceof GeneralSecurityException) {
                    throw (GeneralSecurityException) cause;
                }
            }
            throw e;
        }
    }

    private HttpResponse send(String url, String body) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            connection.setHostnameVerifier(new SessionVerifier(this));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.startsWith("{")
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
            if (session != null) {
                connection.setRequestProperty("Cookie", session);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                session = cookie.split(";", 2)[0];
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(status, text.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    public void close() {
        session = null;
    }
}
