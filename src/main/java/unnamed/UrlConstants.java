package unnamed;

public abstract class UrlConstants {
    public static final String ADD_SITE_ACCOUNT_URL;
    public static final String ALT_URL;
    public static final String BASE_URL;
    public static final String HOME_URL;

    static {
        String host = LocaleHolder.host;
        HOME_URL = ProtoMaps.concat("https://", host, "");
        ALT_URL = ProtoMaps.concat("https://", host, "");
        ADD_SITE_ACCOUNT_URL = ProtoMaps.concat("https://", host, "/usaf/hweb/svcmgmt/siteaccount/add/");
        BASE_URL = StringHelper.concat("https://", host);
    }
}
