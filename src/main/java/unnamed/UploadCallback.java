package unnamed;

/** Restarts the service's uploads from a posted DispatchTask (kind 13). */
public final class UploadCallback {
    public final MeasurementManager service;

    public UploadCallback(MeasurementManager service) {
        this.service = service;
    }
}
