package unnamed;

/** The data transport's network side that ServiceLocator keeps; its callers use no member of it. */
public class NetworkClient {
}
