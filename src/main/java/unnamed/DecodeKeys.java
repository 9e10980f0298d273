package unnamed;

/**
 * The keys of DecodeOptions.
 */
public final class DecodeKeys {
    /** Boolean: GIFs are not to be decoded as animations. */
    public static final String DISABLE_GIF = "DisableGif";

    private DecodeKeys() {
    }
}
