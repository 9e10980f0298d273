/*
 * Static UTF-8 helpers over Java strings and byte arrays. encodedLength sizes a string's encoding,
 * encodeUtf8 writes the encoding into a byte range, and partialCodePoint packs the bytes of an
 * incomplete sequence into one int. Unpaired surrogates throw UnpairedSurrogateException on both
 * the sizing path and the writing path.
 */
package unnamed;

public abstract class Utf8Utils {
   public static final IndexedProcessor cache;

   static {
      if (RuntimeFeatures.fastPathEnabled && RuntimeFeatures.fastPathAvailable) {
         int androidVersion = AndroidPlatform.version;
      }

      cache = new IndexedProcessor(26);
   }

   /**
    * index points just past the lead byte at index-1, and limit-index bytes (0 to 2) follow it;
    * more than 2 throws AssertionError. Signed -12 is 0xF4, the highest valid lead byte, and -65
    * is 0xBF, the highest continuation byte, so anything above either bound gives -1. Otherwise
    * the bytes are combined by shifts and XOR, with the lead byte in the lowest position.
    */
   public static int partialCodePoint(int index, int limit, byte[] bytes) {
      byte lastByte = bytes[index - 1];
      int remaining = limit - index;
      byte secondByte;
      if (remaining != 0) {
         if (remaining != 1) {
            if (remaining != 2) {
               throw new AssertionError();
            }

            secondByte = bytes[index];
            byte thirdByte = bytes[index + 1];
            if (lastByte <= -12 && secondByte <= -65) {
               if (thirdByte > -65) {
                  return -1;
               }

               return thirdByte << 16 ^ (secondByte << 8 ^ lastByte);
            }

            return -1;
         }

         secondByte = bytes[index];
         if (lastByte <= -12) {
            if (secondByte > -65) {
               return -1;
            }

            return secondByte << 8 ^ lastByte;
         }

         return -1;
      }

      if (lastByte > -12) {
         return -1;
      }

      return lastByte;
   }

   public static int encodeUtf8(String input, byte[] output, int offset, int size) {
      int length = input.length();
      int limit = offset + size;
      int charIndex = 0;

      // The fast path copies leading ASCII chars directly and stops at the first char of 128 or
      // above, or when the range is full.
      for (; charIndex < length; ++charIndex) {
         int outIndex = charIndex + offset;
         if (outIndex >= limit) {
            break;
         }

         char ch = input.charAt(charIndex);
         if (ch >= 128) {
            break;
         }

         output[outIndex] = (byte) ch;
      }

      // All-ASCII input that fit ends here, returning offset+length, the index after the last
      // byte.
      if (charIndex == length) {
         return offset + length;
      }

      int position = offset + charIndex;

      for (; charIndex < length; ++charIndex) {
         char ch = input.charAt(charIndex);
         if (ch < 128 && position < limit) {
            output[position++] = (byte) ch;
         } else if (ch < 2048 && position <= limit - 2) {
            // The byte cast keeps the low 8 bits, so 960 supplies the 0xC0 lead prefix and 480
            // below supplies 0xE0. For example, 'é' (U+00E9) gives 960|3 → 0xC3 and 128|41 → 0xA9.
            output[position++] = (byte) (960 | ch >>> 6);
            output[position++] = (byte) (128 | ch & 63);
         } else if (ch >= '\ud800' && ch <= '\udfff' || position > limit - 3) {
            if (position <= limit - 4) {
               int nextIndex = charIndex + 1;
               if (nextIndex != input.length()) {
                  char low = input.charAt(nextIndex);
                  if (Character.isSurrogatePair(ch, low)) {
                     int codePoint = Character.toCodePoint(ch, low);
                     output[position++] = (byte) (240 | codePoint >>> 18);
                     output[position++] = (byte) (128 | codePoint >>> 12 & 63);
                     output[position++] = (byte) (128 | codePoint >>> 6 & 63);
                     output[position++] = (byte) (128 | codePoint & 63);
                     charIndex = nextIndex;
                     continue;
                  }

                  charIndex = nextIndex;
               }

               throw new UnpairedSurrogateException(charIndex - 1, length);
            }

            // When room runs out, an unpaired surrogate is reported as such, and anything else as
            // an ArrayIndexOutOfBoundsException naming the char and position.
            if (ch >= '\ud800' && ch <= '\udfff') {
               int nextIdx = charIndex + 1;
               if (nextIdx == input.length() || !Character.isSurrogatePair(ch, input.charAt(nextIdx))) {
                  throw new UnpairedSurrogateException(charIndex, length);
               }
            }

            throw new ArrayIndexOutOfBoundsException("Failed writing " + ch + " at index " + position);
         } else {
            output[position++] = (byte) (480 | ch >>> 12);
            output[position++] = (byte) (128 | ch >>> 6 & 63);
            output[position++] = (byte) (128 | ch & 63);
         }
      }

      // Returns the index just past the last byte written, not a byte count.
      return position;
   }

   public static int encodedLength(String input) {
      int length = input.length();

      int charIndex;
      for (charIndex = 0; charIndex < length && input.charAt(charIndex) < 128; ++charIndex) {
         // skip the leading ASCII characters
      }

      // Starts from one byte per char and adds the extra bytes; (127 - ch) >>> 31 is 1 only when
      // ch is above 127.
      int totalLength = length;

      while (charIndex < length) {
         char ch = input.charAt(charIndex);
         if (ch < 2048) {
            totalLength += 127 - ch >>> 31;
            ++charIndex;
         } else {
            int inputLength = input.length();
            int position = 0;

            for (; charIndex < inputLength; ++charIndex) {
               char current = input.charAt(charIndex);
               if (current < 2048) {
                  position += 127 - current >>> 31;
               } else {
                  // Chars from 2048 up add 2, making 3 bytes; a valid surrogate pair also adds 2
                  // and skips its low half, giving 4 bytes for 2 chars. For example, "aé€" sizes
                  // to 3 + 1 + 2 = 6.
                  position += 2;
                  if (current >= '\ud800' && current <= '\udfff') {
                     int codePoint = Character.codePointAt(input, charIndex);
                     if (codePoint < 65536) {
                        throw new UnpairedSurrogateException(charIndex, inputLength);
                     }

                     ++charIndex;
                  }
               }
            }

            totalLength += position;
            break;
         }
      }

      // A total that wrapped past the int range ends up below length, and adding 2^32 reports the
      // true size in the message.
      if (totalLength < length) {
         long overflow = totalLength + 4294967296L;
         throw new IllegalArgumentException("UTF-8 length does not fit in int: " + overflow);
      } else {
         return totalLength;
      }
   }
}
