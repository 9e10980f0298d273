package unnamed;

/**
 * Receives the applet manager's events: a named applet event, and an error code that makes the app
 * unusable.
 */
public interface AppEventListener {
    void onAppletEvent(String event);

    void handleErrorCode(int errorCode);
}
