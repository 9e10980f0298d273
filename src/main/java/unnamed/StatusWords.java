package unnamed;

/**
 * Status words of the SIM applet that the app tells apart: the PIN is blocked, the partner is not
 * known to the applet, the user is not registered.
 */
public final class StatusWords {
    public static final byte[] pinBlocked = {0x69, (byte) 0x83};
    public static final byte[] unknownPartner = {0x6A, (byte) 0x88};
    public static final byte[] notRegistered = {0x6A, (byte) 0x82};

    private StatusWords() {
    }
}
