package unnamed;

/**
 * The type of the encoders that write one value.
 */
public interface ValueEncoderType {
}
