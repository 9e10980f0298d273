package unnamed;

/**
 * A component of a ComponentHost.
 */
public abstract class BaseComponent {
    public final ComponentHost host;

    protected BaseComponent(ComponentHost host) {
        this.host = host;
    }
}
