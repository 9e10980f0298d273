package unnamed;

/**
 * The kind of network a device is on, by ConnectivityManager's type numbers.
 */
public enum NetworkType {
    MOBILE, WIFI, MOBILE_MMS, MOBILE_SUPL, MOBILE_DUN, MOBILE_HIPRI, WIMAX, BLUETOOTH, DUMMY, ETHERNET
}
