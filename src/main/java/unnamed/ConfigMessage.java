/*
 * Message type with one shared default instance, registered with GeneratedMessage when the class
 * loads, plus read-only accessors for its fields. Presence of up to five fields is tracked as
 * single bits in bitField. The stored kind is turned into a 1-based value on read. dynamicMethod
 * answers the base class's numbered requests for a builder, a new instance, the default instance
 * or the message layout.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessage {
    /**
     * Shared instance returned by both static getters and by dynamicMethod request 6, registered
     * in the static block below.
     */
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int bitField;
    private int kind;
    private boolean flag;
    private String firstName = "";
    private String secondName = "";
    private String thirdName = "";

    static {
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static ConfigMessage getDefaultInstance() {
        return ConfigMessage.DEFAULT_INSTANCE;
    }

    public static ConfigMessage defaultInstance() {
        return ConfigMessage.DEFAULT_INSTANCE;
    }

    public final boolean hasFlagEight() {
        return (this.bitField & 0x8) != 0x0;
    }

    // Maps the stored kind value 0..4 to 1..5; anything else becomes 1.
    public final int getKind() {
        int kind = this.kind;
        int result;
        if (kind != 0) {
            result = 2;
            if (kind != 1) {
                if (kind != 2) {
                    result = 4;
                    if (kind != 3) {
                        if (kind != 4) {
                            // Zero marks a stored value outside 0..4 so the check below can
                            // substitute the default; for example a stored 7 fails every test,
                            // sets 0 here, and getKind returns 1.
                            result = 0;
                        } else {
                            result = 5;
                        }
                    }
                } else {
                    result = 3;
                }
            }
        } else {
            result = 1;
        }
        if (result == 0) {
            return 1;
        }
        return result;
    }

    @Override
    public final Object dynamicMethod(final int method) {
        // Requests are 1-based: 1 returns the byte 1, 3 the layout info, 4 a fresh empty message,
        // 5 a new builder and 6 the default instance; 2 and any other value return null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return ConfigMessage.DEFAULT_INSTANCE;
                    }
                    return new ConfigMessageBuilder(0);
                }
                return new ConfigMessage();
            }
            // The layout info is built around the default instance and this fixed object table,
            // which is created anew on every request.
            final Object[] objects = { "", "", KindVerifier.instance, "", "", "", "" };
            ConfigMessage defaultInstance = ConfigMessage.DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance,
                    "",
                    objects);
        }
        return (byte) 1;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getThirdName() {
        return this.thirdName;
    }

    public final String getSecondName() {
        return this.secondName;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    /**
     * Each hasFlag method tests a single bit of bitField, one of 0x1, 0x2, 0x4, 0x8 or 0x10, and
     * never changes it.
     */
    public final boolean hasFlagOne() {
        return (this.bitField & 0x1) != 0x0;
    }

    public final boolean hasFlagFour() {
        return (this.bitField & 0x4) != 0x0;
    }

    public final boolean hasFlagTwo() {
        return (this.bitField & 0x2) != 0x0;
    }

    public final boolean hasFlagSixteen() {
        return (this.bitField & 0x10) != 0x0;
    }
}
