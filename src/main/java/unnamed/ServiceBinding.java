package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Keeps together a measurement service and the EventHandlerProxy registered with it, so that the
 * pair can be looked up or released as one unit.
 */
public final class ServiceBinding {
    public final EventHandlerProxy eventHandler;
    public final AppMeasurementDynamiteService service;

    public ServiceBinding(AppMeasurementDynamiteService appMeasurementDynamiteService, EventHandlerProxy eventHandlerProxy) {
        this.service = appMeasurementDynamiteService;
        this.eventHandler = eventHandlerProxy;
    }
}
