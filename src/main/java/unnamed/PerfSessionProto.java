/*
 * A lite message carrying one session id, empty by default; of builds a fresh message per id,
 * leaving the registered default instance's id "".
 */
package unnamed;

/** A performance session as it is sent with a trace: its id. */
public final class PerfSessionProto extends GeneratedMessage {
    private static final PerfSessionProto DEFAULT_INSTANCE = new PerfSessionProto();
    String sessionId = "";

    static {
        GeneratedMessage.registerDefaultInstance(PerfSessionProto.class, DEFAULT_INSTANCE);
    }

    public static PerfSessionProto of(String sessionId) {
        PerfSessionProto message = new PerfSessionProto();
        message.sessionId = sessionId;
        return message;
    }

    @Override
    public Object dynamicMethod(int number) {
        // Same request numbers as the other messages: 1 the byte 1, 4 a new instance, 6 the
        // default, else null.
        switch (number) {
            case 1:
                return (byte) 1;
            case 4:
                return new PerfSessionProto();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
