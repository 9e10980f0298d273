package unnamed;

/**
 * Tells whether a number is a known value of an enum field.
 */
public final class KindVerifier {
    public static final KindVerifier instance = new KindVerifier();

    private KindVerifier() {
    }
}
