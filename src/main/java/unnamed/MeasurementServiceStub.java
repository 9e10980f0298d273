package unnamed;

/** The measurement service's binder side, which hands each call to its manager on the worker. */
public final class MeasurementServiceStub {
    public final MeasurementManager manager;

    public MeasurementServiceStub(MeasurementManager manager) {
        this.manager = manager;
    }
}
