package unnamed;

/** Publishes events to its subscribers (EventBus). */
public interface Resettable {
}
