package unnamed;

/** An interface that a remote process serves. */
public interface RemoteInterface {
}
