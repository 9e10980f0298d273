package unnamed;

import java.util.Locale;

/**
 * The app's settings: the server host and the app's ids on it, the feature flags, and its locale.
 * Each comes from a system property "safecon.*" where one is set, else its default; the host
 * defaults to localhost.
 */
public final class LocaleHolder {
    public static final Locale locale = Locale.KOREA;

    /** Host (and port) of the app's server, for every own-server URL. */
    public static final String HOST = System.getProperty("safecon.host", "localhost");
    public static final String host = HOST;
    public static final String rootURL = HOST;
    public static final String cookieUrl = "https://" + HOST;

    public static final String appUid = System.getProperty("safecon.appUid", "");
    public static final String authSvcUid = System.getProperty("safecon.authSvcUid", "");

    public static final boolean isRelease = !Boolean.getBoolean("safecon.debug");
    public static final boolean debug = Boolean.getBoolean("safecon.debug");
    /** Checks the signing certificate of partner apps that bind SafeConnectorService. */
    public static final boolean enabled = Boolean.getBoolean("safecon.checkSignature");
    /** Opens the KT USIM manager's session with the app's UFIN. */
    public static final boolean FLAG = Boolean.parseBoolean(System.getProperty("safecon.ktUfin", "true"));
    /** Reads the phone number from the device rather than from the files dir. */
    public static final boolean useDeviceNumber = Boolean.parseBoolean(System.getProperty("safecon.useDeviceNumber", "true"));

    private LocaleHolder() {
    }
}
