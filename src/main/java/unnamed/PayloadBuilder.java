/*
 * A lite message holding one Payload: applyPayload sets it and build returns it. A shared default
 * instance is registered at class load, and dynamicMethod answers the message runtime by request
 * number.
 */
package unnamed;

/**
 * A generated lite message holding one Payload, which PayloadWrapper builds.
 */
public final class PayloadBuilder extends GeneratedMessage {
    private static final PayloadBuilder DEFAULT_INSTANCE = new PayloadBuilder();
    Payload payload;

    static {
        GeneratedMessage.registerDefaultInstance(PayloadBuilder.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the shared default instance, not a new message.
     */
    public static PayloadBuilder create() {
        return DEFAULT_INSTANCE;
    }

    public static void applyPayload(PayloadBuilder message, Payload payload) {
        message.payload = payload;
    }

    public Payload build() {
        return payload;
    }

    @Override
    public Object dynamicMethod(int number) {
        // 1 answers the byte 1, 4 a new empty instance, 6 the shared default; every other number
        // gives null.
        switch (number) {
            case 1:
                return (byte) 1;
            case 4:
                return new PayloadBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
