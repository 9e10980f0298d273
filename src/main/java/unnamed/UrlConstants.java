/*
 * Builds the HTTPS URLs once, at class load, from LocaleHolder.host, so a host changed after this
 * class initialises is not picked up.
 */
package unnamed;

public abstract class UrlConstants {
    public static final String ADD_SITE_ACCOUNT_URL;
    public static final String ALT_URL;
    public static final String BASE_URL;
    public static final String HOME_URL;

    static {
        String host = LocaleHolder.host;
        HOME_URL = Strings.concat("https://", host, "");
        ALT_URL = Strings.concat("https://", host, "");
        ADD_SITE_ACCOUNT_URL = Strings.concat("https://", host, "/usaf/hweb/svcmgmt/siteaccount/add/");
        BASE_URL = Strings.concat("https://", host);
    }
}
