/*
 * Forwards every measurement call to one MeasurementDelegate: each override passes its arguments
 * unchanged and returns the delegate's result as is. The class adds no state, checks or thread
 * handling of its own, so null arguments, exceptions and return values behave exactly as the
 * delegate defines them.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class ServiceForwarder extends ForwarderBase {

    /**
     * Set once at construction and never replaced, so all calls through one forwarder reach the
     * same delegate; a null delegate makes every call throw NullPointerException.
     */
    public final MeasurementDelegate delegate;

    public ServiceForwarder(MeasurementDelegate measurementDelegate) {
        this.delegate = measurementDelegate;
    }

    @Override
    public final String getSource() {
        return this.delegate.getSource();
    }

    @Override
    public final void endSession(String name) {
        this.delegate.endSession(name);
    }

    @Override
    public final String getCurrentScreen() {
        return this.delegate.getCurrentScreen();
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        this.delegate.logEvent(origin, name, bundle);
    }

    @Override
    public final List getConditionalProperties(String origin, String name) {
        return this.delegate.getConditionalProperties(origin, name);
    }

    @Override
    public final Map getUserProperties(String origin, String name, boolean flag) {
        return this.delegate.getUserProperties(origin, name, flag);
    }

    @Override
    public final void beginSession(String name) {
        this.delegate.beginSession(name);
    }

    @Override
    public final int getMaxUserProperties(String name) {
        return this.delegate.getMaxUserProperties(name);
    }

    @Override
    public final String getGmpAppId() {
        return this.delegate.getGmpAppId();
    }

    @Override
    public final void setConditionalProperty(Bundle bundle) {
        this.delegate.setConditionalProperty(bundle);
    }

    @Override
    public final void setUserProperty(String origin, String name, Bundle bundle) {
        this.delegate.setUserProperty(origin, name, bundle);
    }

    @Override
    public final long generateEventId() {
        return this.delegate.generateEventId();
    }

    @Override
    public final String getAppName() {
        return this.delegate.getAppName();
    }
}
