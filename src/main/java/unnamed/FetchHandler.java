package unnamed;

/** Fetches the remote config and records each outcome in its store. */
public final class FetchHandler {
    public final FetchStatusStore store;

    public FetchHandler(FetchStatusStore store) {
        this.store = store;
    }
}
