package unnamed;

/**
 * Receives events sent to the page that is shown.
 */
public interface PageEventListener {
    void onStringEvent(String event);

    void onIntEvent(int flag);
}
