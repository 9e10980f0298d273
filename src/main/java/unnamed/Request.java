package unnamed;

/** A request the messaging client queued. */
public final class Request {
}
