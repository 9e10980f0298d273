package unnamed;

/** The client that ServiceHolder shares process-wide; its callers use no member of it. */
public class ApiClient {
}
