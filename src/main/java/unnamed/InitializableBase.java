/*
 * Base class for components that must be initialized exactly once. It counts instances and
 * completed initializations on the shared host.
 */
package unnamed;

public abstract class InitializableBase extends BaseComponent {
    public boolean initialized;

    public InitializableBase(ComponentHost componentHost) {
        super(componentHost);
        this.host.componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * The counter and the flag are updated only after onInitialize returns. If onInitialize
     * throws, the component stays uninitialized and initialize can be called again.
     */
    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        this.host.initializedCount++;
        this.initialized = true;
    }

    public abstract void onInitialize();
}
