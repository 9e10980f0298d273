/*
 * A message with no fields whose single shared default instance is registered when the class
 * loads.
 */
package unnamed;

/**
 * A generated lite message with no fields, which DefaultFlagHolder, MainExecutor and PoolHolder build.
 */
public final class DefaultFlagSource extends GeneratedMessage {
    private static final DefaultFlagSource DEFAULT_INSTANCE = new DefaultFlagSource();

    static {
        GeneratedMessage.registerDefaultInstance(DefaultFlagSource.class, DEFAULT_INSTANCE);
    }

    public static DefaultFlagSource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object dynamicMethod(int number) {
        // Number 4 makes a new object on each call, while 6 returns the same one every time; 1
        // gives the byte 1 and any other number gives null.
        switch (number) {
            case 1:
                return (byte) 1;
            case 4:
                return new DefaultFlagSource();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
