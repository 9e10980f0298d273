package unnamed;

/**
 * Color space identifiers
 */
public enum ColorSpace {
    /**
     * Reordering these constants changes their ordinal values.
     */
    SRGB, DISPLAY_P3
}
