package unnamed;

/**
 * The status word of a successful APDU.
 */
public interface ApduStatus {
    byte[] SUCCESS_SW = {(byte) 0x90, 0x00};
}
