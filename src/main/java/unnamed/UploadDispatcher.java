package unnamed;

/** Sends the service's pending uploads when the network allows. */
public final class UploadDispatcher extends UploadComponent {
    public UploadDispatcher(MeasurementManager service) {
        super(service);
    }
}
