package unnamed;

/** A part of the messaging client that TokenFetchCallable hands on; its callers use no member of it. */
public class MessagingRpc {
}
