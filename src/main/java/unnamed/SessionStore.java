package unnamed;

/** The store of the measurement client's sessions; its logging goes to the client's logger. */
public final class SessionStore {
    public final Object app;

    public SessionStore(AppSession app) {
        this.app = app;
    }
}
