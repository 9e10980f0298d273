/*
 * One used-heap sample as a lite message; the static setters fill its timestamp and kilobytes, and
 * newBuilder starts from the shared default instance registered when the class loads.
 */
package unnamed;

/**
 * A reading of the app's used heap: when (microseconds) and how much (kilobytes).
 */
public final class MemoryReading extends GeneratedMessage {
    private static final MemoryReading DEFAULT_INSTANCE = new MemoryReading();
    long clientTimeUs;
    int usedAppJavaHeapMemoryKb;

    static {
        GeneratedMessage.registerDefaultInstance(MemoryReading.class, DEFAULT_INSTANCE);
    }

    public static ApplicationInfoBuilder newBuilder() {
        return new ApplicationInfoBuilder(DEFAULT_INSTANCE);
    }

    public static void setTimestamp(MemoryReading reading, long micros) {
        reading.clientTimeUs = micros;
    }

    public static void setUsedMemory(MemoryReading reading, int kilobytes) {
        reading.usedAppJavaHeapMemoryKb = kilobytes;
    }

    /**
     * Answers the base class by number: 1 gives the byte 1, 4 a new empty reading, 5 a builder, 6
     * the shared default, and any other number null.
     */
    @Override
    public Object dynamicMethod(int number) {
        switch (number) {
            case 1:
                return (byte) 1;
            case 4:
                return new MemoryReading();
            case 5:
                return newBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
