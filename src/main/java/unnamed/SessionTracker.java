package unnamed;

/**
 * Tracks the app's sessions: the timer that starts a new session once the app was idle too long,
 * and the engagement time of the current one.
 */
public final class SessionTracker extends Component {
    public final AppSession scope;
    public final DelayedRunner timer;
    public final EngagementTracker engagementTracker;

    public SessionTracker(final AppSession session) {
        super(session);
        this.scope = session;
        this.engagementTracker = new EngagementTracker(session);
        this.timer = new DelayedRunner(session, PersistedConfig.SESSION_TIMEOUT) {
            @Override
            public void execute() {
                session.prefs.startNewSession.set(true);
            }
        };
    }
}
