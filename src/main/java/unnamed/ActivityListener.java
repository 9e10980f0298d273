package unnamed;

/** Hears the app's activities for the session tracker; going to the background reaches its worker as DispatchTask kind 15. */
public final class ActivityListener {
    public final SessionTracker owner;

    public ActivityListener(SessionTracker owner) {
        this.owner = owner;
    }
}
