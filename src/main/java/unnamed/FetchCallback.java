package unnamed;

/** Hears a fetch's data, or why it failed. */
public interface FetchCallback {
    void onDataReady(Object data);

    void onLoadFailed(Exception e);
}
