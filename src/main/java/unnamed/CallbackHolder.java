package unnamed;

/** Hands a value to a callback that runs later. */
public final class CallbackHolder {
    public final Object payload;

    public CallbackHolder(Object payload) {
        this.payload = payload;
    }
}
