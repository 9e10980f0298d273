package unnamed;

/**
 * A part of the measurement client: created with its session (which counts it), started once on
 * the worker thread, and then counted again as initialized.
 */
public abstract class Component {
    public final Object session;
    public boolean initialized;

    protected Component(AppSession session) {
        this.session = session;
        session.componentCount++;
    }

    /** Work done when the component starts; false leaves the start to be finished by its caller. */
    protected boolean onInitialize() {
        return true;
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (onInitialize()) {
            ((AppSession) session).onComponentInitialized();
            initialized = true;
        }
    }

    /** Starts the component without its own start work. */
    public final void initializeDirect() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        ((AppSession) session).onComponentInitialized();
        initialized = true;
    }

    public final void assertInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void assertOnWorkerThread() {
        ((AppSession) session).scheduler.assertOnWorkerThread();
    }
}
