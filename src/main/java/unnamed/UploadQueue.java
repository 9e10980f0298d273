package unnamed;

/** Orders the service's pending uploads. */
public final class UploadQueue extends UploadComponent {
    public UploadQueue(MeasurementManager service) {
        super(service);
    }
}
