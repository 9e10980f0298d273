package unnamed;

/** A protobuf message; its size is memoized on first computation (Key2.memoizedSerializedSize). */
public class ServiceRequester extends Key2 {
}
