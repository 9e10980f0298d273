package unnamed;

/**
 * The network a batch of events is sent over, as the upload reports it.
 */
public abstract class ConnectionInfo {
}
