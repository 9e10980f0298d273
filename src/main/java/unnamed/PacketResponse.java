package unnamed;

/**
 * The text the server answered a page request with.
 */
public final class PacketResponse {
    public final Object body;

    public PacketResponse(Object body) {
        this.body = body;
    }
}
