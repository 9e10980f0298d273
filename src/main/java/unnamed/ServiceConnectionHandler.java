package unnamed;

/** Hands a lost connection of the measurement service to its helper on the worker (TaskRunnable2 kind 24). */
public final class ServiceConnectionHandler {
    public final MeasurementServiceHelper helper;

    public ServiceConnectionHandler(MeasurementServiceHelper helper) {
        this.helper = helper;
    }
}
