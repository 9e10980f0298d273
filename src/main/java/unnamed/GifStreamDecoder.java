/*
 * Decodes a GIF read from an InputStream for a Glide-style decoding pipeline. handles() first
 * honours the DISABLE_GIF option and then checks the stream header with the given parsers and
 * array pool. decode reads the whole stream into memory in 16 KiB chunks, wraps the bytes in a
 * ByteBuffer and hands them to the GifDecoderFactory. A read error is logged at warn level and
 * gives a null result.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class GifStreamDecoder implements ResourceDecoder {
    public final    ArrayList    parsers;
    public final    ArrayPool arrayPool;
    public final    GifDecoderFactory gifDecoder;

    public GifStreamDecoder(ArrayList parsers, GifDecoderFactory gifDecoder, ArrayPool arrayPool) {

        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final DecodedResource decode(Object source, int width, int height, DecodeOptions options) {

        // The source must be an InputStream; any other type fails on this cast. The stream is read
        // to its end and is not closed here.
        final InputStream is = (InputStream) source;
        byte[] data;
        DecodedResource result = null;

        ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream(16384);

        try {
            int nRead;
            byte[] data2 = new byte[16384];
            while ((nRead = is.read(data2)) != -1) {
                bAOutputStream.write(data2, 0, nRead);
            }
            bAOutputStream.flush();
            data = bAOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            // With no data the decoder is never called, and null is returned.
            data = null;
        }
        if (data != null) {
            ByteBuffer bbuf = ByteBuffer.wrap(data);
            result = gifDecoder.decode(bbuf, width, height, options);
        }

        return result;
    }

    @Override
    public final boolean handles(Object source, DecodeOptions options)
            throws IOException
    {
        final InputStream is = (InputStream)source;

        // The option takes precedence: with GIFs turned off, the stream header is never examined.
        if((Boolean)options.get(DecodeKeys.DISABLE_GIF))
            return false;

        ImageHeaderParser.ImageType type = StringUtil.getImageType(this.parsers, is, this.arrayPool);

        return type == ImageHeaderParser.ImageType.GIF;
    }

}
