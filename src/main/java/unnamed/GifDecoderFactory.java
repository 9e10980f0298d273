package unnamed;

import java.nio.ByteBuffer;

/**
 * Decodes a whole GIF held in a buffer.
 */
public interface GifDecoderFactory {
    DecodedResource decode(ByteBuffer data, int width, int height, DecodeOptions options);
}
