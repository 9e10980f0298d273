package unnamed;

/** A handle to a registered callback. */
public interface CallbackHandle {
}
