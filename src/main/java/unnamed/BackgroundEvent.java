package unnamed;

/** The app went to the background: when, in wall and boot time. */
public final class BackgroundEvent {
    public final ActivityListener listener;
    public final long eventTime;
    public final long elapsedTime;

    public BackgroundEvent(ActivityListener listener, long eventTime, long elapsedTime) {
        this.listener = listener;
        this.eventTime = eventTime;
        this.elapsedTime = elapsedTime;
    }
}
