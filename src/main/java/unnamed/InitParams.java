package unnamed;

import com.google.android.gms.internal.measurement.zzcl;

/** What the measurement client starts with: the init bundle, the start time and the client version. */
public final class InitParams {
    public final zzcl initBundle;
    public final Long initTime;
    public final long version = MeasurementConfig.VERSION;

    public InitParams(zzcl initBundle, Long initTime) {
        this.initBundle = initBundle;
        this.initTime = initTime;
    }
}
