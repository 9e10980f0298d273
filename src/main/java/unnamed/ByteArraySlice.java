/*
 * Byte string over a window of a byte array; indexes are relative to offset, and size is length.
 */
package unnamed;

public final class ByteArraySlice extends ByteStrings {
   public final int offset;
   public final int length;

   public ByteArraySlice(int offset, int len, byte[] bytes) {
      super(bytes);
      ByteStrings.checkRange(offset, offset + len, bytes.length);
      this.offset = offset;
      this.length = len;
   }

   @Override
   public byte byteAt(int index) {
      int length = this.length;
      // One sign test covers both bounds: the OR is negative if index < 0 or index >= length, e.g.
      // length 4, index 4 gives -1.
      if ((length - (index + 1) | index) < 0) {
         if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(ProtoMaps.concat(index, "Index < 0: "));
         }
         throw new ArrayIndexOutOfBoundsException(MessageBuilder.build(index, "Index > length: ", ", ", length));
      }
      return this.bytes[this.offset + index];
   }

   @Override
   public int getOffset() {
      return this.offset;
   }

   @Override
   public byte unsafeByteAt(int index) {
      // No bounds check here; index must be in 0..length-1.
      int offset = this.offset;
      return this.bytes[offset + index];
   }

   @Override
   public int size() {
      return this.length;
   }

}
