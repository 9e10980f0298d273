package unnamed;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** The Play services version this app was built against. */
public final class PlayServicesInfo {
    public static final int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    private PlayServicesInfo() {
    }
}
