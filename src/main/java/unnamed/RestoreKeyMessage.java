/*
 * Message type with a bit field and two string fields, restore key and packet id, both starting as
 * empty strings. A single default instance is created and registered when the class loads.
 */
package unnamed;

public final class RestoreKeyMessage extends GeneratedMessage {
    private static final RestoreKeyMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String restoreKey_ = "";
    private String packetId_ = "";

    static {
        RestoreKeyMessage restoreKeyMessage = new RestoreKeyMessage();
        DEFAULT_INSTANCE = restoreKeyMessage;
        GeneratedMessage.registerDefaultInstance(RestoreKeyMessage.class, restoreKeyMessage);
    }

    public static RestoreKeyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Dispatches on i - 1: i of 1 gives the byte 1, 3 gives a RawMessageInfo over the default
        // instance, 4 a new instance, 5 a GenericBuilder(3) and 6 the default instance; 2 and any
        // other value give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new RestoreKeyMessage();
            case 4:
                return new GenericBuilder(3);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
