package unnamed;

import java.io.IOException;

/**
 * Decodes a source (a stream, a buffer, a file) into a resource of the given size, when it
 * handles that source.
 */
public interface ResourceDecoder {
    DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException;

    boolean handles(Object source, DecodeOptions options) throws IOException;
}
