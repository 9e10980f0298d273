package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a hostname whose SSL session is valid and whose certificate matches it according to the
 * platform's default verifier, and clears the client's session otherwise.
 */
public final class SessionVerifier implements HostnameVerifier {
    /**
     * Captured once at class load. A later default set on HttpsURLConnection is not seen.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public final HttpClient client;

    public SessionVerifier(HttpClient client) {
        this.client = client;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // A null or invalid session fails before the hostname is checked.
        boolean good = session != null && session.isValid() && PLATFORM_VERIFIER.verify(hostname, session);
        if (!good) {
            // On any failure the client's session is dropped.
            client.session = null;
        }
        return good;
    }
}
