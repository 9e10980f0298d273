package unnamed;

/** Receives events published on an EventBus. */
public interface EventListener {
}
