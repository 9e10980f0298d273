package unnamed;

/** Hears a yes/no result of a bound service (MessageSender2 hands it on to the service's handler). */
public interface MessageListener {
    void onResult(boolean value);
}
