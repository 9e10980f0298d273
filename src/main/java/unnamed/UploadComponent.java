package unnamed;

/** A part of the measurement service: counted when created and again when initialized. */
public abstract class UploadComponent {
    public final MeasurementManager service;
    public boolean initialized;

    protected UploadComponent(MeasurementManager service) {
        this.service = service;
        service.expectedComponents++;
    }

    protected void onInitialize() {
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        service.initializedComponents++;
        initialized = true;
    }
}
