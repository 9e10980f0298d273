package unnamed;

/** Takes subscriptions of event listeners (EventBus). */
public interface Subscribable {
}
