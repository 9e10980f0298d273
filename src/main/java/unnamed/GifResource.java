/*
 * Wraps a GIF buffer in three nested holders, state to frame loader to decoder, all built at once
 * by the constructor.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A decoded GIF: its state reaches the frame loader, whose decoder holds the GIF's bytes. */
public final class GifResource {
    public final State state;

    public GifResource(ByteBuffer data) {
        this.state = new State(new FrameLoader(new Decoder(data)));
    }

    public static final class State {
        public final FrameLoader frameLoader;

        State(FrameLoader frameLoader) {
            this.frameLoader = frameLoader;
        }
    }

    public static final class FrameLoader {
        public final Decoder decoder;

        FrameLoader(Decoder decoder) {
            this.decoder = decoder;
        }
    }

    public static final class Decoder {
        /**
         * This is the caller's buffer itself, not a copy, so changing its position or contents
         * changes what the decoder sees.
         */
        public final ByteBuffer data;

        Decoder(ByteBuffer data) {
            this.data = data;
        }
    }
}
