package unnamed;

/**
 * The measurement service connection of a MeasurementServiceHelper, whose disconnect and reconnect
 * ServiceConnector runs on the worker.
 */
public final class MeasurementServiceConnection {
    public final MeasurementServiceHelper helper;

    public MeasurementServiceConnection(MeasurementServiceHelper helper) {
        this.helper = helper;
    }
}
