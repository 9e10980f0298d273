package unnamed;

/** Hears the lifecycle of the page an image load belongs to (CallbackSet is its named set). */
public interface EventCallback {
    void onStart();

    void onStop();

    void onDestroy();
}
