package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes the stream of a BindingTable's BufferReader into a bitmap no larger than needed for the
 * asked size (halving while both sides stay at least that size); an unreadable image throws.
 */
public final class ImageDecoder {
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public ImageDecoder(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    public BitmapResource decode(Object source, int width, int height, DecodeOptions options, ApiResult callbacks) throws IOException {
        RecycledBuffer in = ((BufferReader) ((BindingTable) source).reader).buffer;
        RecyclableStream stream = (RecyclableStream) in.stream;
        stream.mark(5 * 1024 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, bounds);
        stream.reset();
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (decode.inSampleSize * 2) >= width
                && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
        if (bitmap == null) {
            throw new IOException("Unable to decode the image");
        }
        return new BitmapResource(null, new ByteResource(bitmap));
    }
}
