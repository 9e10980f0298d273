/*
 * Runs one of five reads on the owner's AnalyticsService, chosen by requestType, and passes the
 * callback so the service can send its result there. onFinish gives that same callback a null
 * result, whatever the request type.
 */
package unnamed;

public final class CallbackTask extends GuardedRunnable {
    /**
     * The value picks the call: 0 reads the GMP app id, 1 the cached app instance id, 2 generates
     * an event id, 3 reads the screen name and any other value reads the screen class.
     */
    public final int requestType;
    public final ClientHolder owner2;
    public final BundleResultReceiver callback;

    public CallbackTask(ClientHolder owner, BundleResultReceiver callback, int requestType) {
        super(owner, true);
        this.requestType = requestType;
        // The owner goes both to the superclass and to this field, and doWork reads the service
        // only through this field.
        this.owner2 = owner;
        this.callback = callback;
    }

    @Override
    public final void doWork() {
        switch (this.requestType) {
            case 0:
                AnalyticsService analyticsService = this.owner2.service;
                // Each branch checks the service with requireNonNull before calling it.
                ErrorReporter.requireNonNull(analyticsService);
                analyticsService.getGmpAppId(this.callback);
                return;
            case 1:
                AnalyticsService analyticsService2 = this.owner2.service;
                ErrorReporter.requireNonNull(analyticsService2);
                analyticsService2.getCachedAppInstanceId(this.callback);
                return;
            case 2:
                AnalyticsService analyticsService3 = this.owner2.service;
                ErrorReporter.requireNonNull(analyticsService3);
                analyticsService3.generateEventId(this.callback);
                return;
            case 3:
                AnalyticsService analyticsService4 = this.owner2.service;
                ErrorReporter.requireNonNull(analyticsService4);
                analyticsService4.getCurrentScreenName(this.callback);
                return;
            // Any value outside 0 to 3, negative ones included, ends up here, so a value of 7 asks
            // for the screen class.
            default:
                AnalyticsService analyticsService5 = this.owner2.service;
                ErrorReporter.requireNonNull(analyticsService5);
                analyticsService5.getCurrentScreenClass(this.callback);
                return;
        }
    }

    @Override
    public final void onFinish() {
        // Every branch sends null, so the callback gets the same empty result for every request
        // type.
        switch (this.requestType) {
            case 0:
                this.callback.onResult(null);
                return;
            case 1:
                this.callback.onResult(null);
                return;
            case 2:
                this.callback.onResult(null);
                return;
            case 3:
                this.callback.onResult(null);
                return;
            default:
                this.callback.onResult(null);
                return;
        }
    }
}
