package unnamed;

/** Watches the service's uploads: how many went out and how many failed. */
public final class UploadObserver {
    public final MeasurementManager service;
    public int uploads;
    public int failures;

    public UploadObserver(MeasurementManager service) {
        this.service = service;
    }
}
