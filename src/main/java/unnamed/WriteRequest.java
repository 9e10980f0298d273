package unnamed;

/**
 * A result of a flag and a string value, with the UpdateRequest it came from; a subclass may
 * work its value out only when getValue is called (CallableStringValue).
 */
public class WriteRequest {
    public final boolean flag;
    public final String value;
    public final UpdateRequest request;

    public WriteRequest(boolean flag, String value, UpdateRequest request) {
        this.flag = flag;
        this.value = value;
        this.request = request;
    }

    public String getValue() {
        return value;
    }
}
