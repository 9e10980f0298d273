/*
 * Decoder whose behavior is chosen by kind, which also fixes the types of delegate and extra: kind
 * 0 wraps another ResourceDecoder's output in a BitmapResource with Resources, kind 1 loads an
 * android.resource Uri through a ResourceLoader and converts the drawable at the requested size,
 * and any other kind decodes an InputStream with an ImageDecoder. handles applies the matching
 * check per kind.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class MultiDecoder implements ResourceDecoder {
   public final int kind;
   public final Object delegate;
   public final Object extra;

   public MultiDecoder(int kind, Object delegate, Object extra) {
      this.kind = kind;
      this.delegate = delegate;
      this.extra = extra;
   }

   /**
    * Builds the kind 0 form; extra holds the Resources and delegate the wrapped decoder.
    */
   public MultiDecoder(Resources resources, ResourceDecoder decoder) {
      this.kind = 0;
      this.extra = resources;
      this.delegate = decoder;
   }

   @Override
   public DecodedResource decode(Object model, int width, int height, DecodeOptions options) throws IOException {
      switch (this.kind) {
         case 0:
            DecodedResource resource = ((ResourceDecoder)this.delegate).decode(model, width, height, options);
            Resources resources = (Resources)this.extra;
            // A null from the wrapped decoder passes through as null.
            return resource == null ? null : new BitmapResource(resources, resource);
         case 1:
            Uri uri = (Uri)model;
            DecodedResource loaded = ((ResourceLoader)this.delegate).load(uri);
            if (loaded == null) {
               return null;
            } else {
               Drawable drawable = (Drawable)((DrawableResource)loaded).get();
               BitmapResource converted = StringUtils.convertDrawable((DrawableSource)this.extra, drawable, width, height);
               return converted;
            }
         default:
            InputStream inputStream = (InputStream) model;
            RecyclableStream stream;
            boolean isRecyclableStream;

            // A stream that is already a RecyclableStream belongs to the caller and is not
            // released here; a plain stream is wrapped with the ArrayPool from extra, and the flag
            // marks that this method must release that wrapper.
            if (inputStream instanceof RecyclableStream) {
               stream = (RecyclableStream) inputStream;
               isRecyclableStream = false;
            } else {
               stream = new RecyclableStream(inputStream, (ArrayPool) this.extra);
               isRecyclableStream = true;
            }

            ArrayDeque recycledBuffers = RecycledBuffer.pool;
            RecycledBuffer recycledBuffer;
            // The buffer pool is a shared static deque, so polling is guarded by its monitor; an
            // empty pool yields a new buffer.
            synchronized (recycledBuffers) {
               recycledBuffer = (RecycledBuffer) recycledBuffers.poll();
            }

            RecycledBuffer buffer = recycledBuffer == null ? new RecycledBuffer() : recycledBuffer;
            buffer.stream = stream;
            BufferReader reader = new BufferReader(buffer);
            ApiResult apiResult = new ApiResult(25, stream, buffer);

            BitmapResource result;
            try {
               ImageDecoder imageDecoder = (ImageDecoder)this.delegate;
               result = imageDecoder.decode(new BindingTable(reader, imageDecoder.bitmapPool, imageDecoder.arrayPool), width, height, options, apiResult);

            } catch (Throwable e) {
               // Releases the buffer and any wrapper made here before rethrowing, as the success
               // path does below.
               buffer.release();
               if (isRecyclableStream) {
                  stream.release();
               }

               throw e;
            }

            buffer.release();
            if (isRecyclableStream) {
               stream.release();
            }

            return result;
      }
   }

   @Override
   public boolean handles(Object model, DecodeOptions options) throws IOException {
      switch (this.kind) {
         case 0:
            return ((ResourceDecoder)this.delegate).handles(model, options);
         case 1:
            return "android.resource".equals(((Uri)model).getScheme());
         default:
            InputStream stream = (InputStream)model;
            ((ImageDecoder)this.delegate).getClass();
            return true;
      }
   }
}
