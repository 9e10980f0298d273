package unnamed;

/** A clock: the time now in milliseconds. */
public interface CallbackStore {
    long now();
}
