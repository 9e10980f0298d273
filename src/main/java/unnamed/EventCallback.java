package unnamed;

/** A callback of the image loader's events; CallbackSet is its named set. */
public interface EventCallback {
}
