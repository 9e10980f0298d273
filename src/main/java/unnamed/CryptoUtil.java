/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and exchanges the ciphertext as Base64;
 * flag 2 is Base64.NO_WRAP, so there are no line breaks. Both directions use the same static IV
 * and the key from deriveKey, so text encrypted here decrypts back here. Failures are printed and
 * give null rather than an exception.
 */
package unnamed;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {
   public static final byte[] iv = new byte[16];

   static {
      // fixed seed, so the IV is the same on every run
      Random random = new Random();
      random.setSeed(547953478542343242L);
      random.nextBytes(iv);
   }

   public static String decrypt(String encoded) {
      byte[] key = deriveKey();
      byte[] plain = null;
      byte[] cipherText = null;

      try {
         cipherText = Base64.decode(encoded, 2);
      } catch (Exception e) {
         // invalid Base64 leaves cipherText null
      }

      if (cipherText != null) {
         try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or bad padding lands in the catch, and
            // decrypt then returns null.
            cipher.init(2, spec, new IvParameterSpec(iv));
            plain = cipher.doFinal(cipherText);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // new String uses the platform default charset, which matches the getBytes() call in
      // encrypt.
      return plain == null ? null : new String(plain);
   }

   public static String encrypt(String text) {
      byte[] bytes = text.getBytes();
      byte[] key = deriveKey();
      byte[] encrypted = null;
      if (bytes != null) {
         try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. If init or doFinal fails, encrypted stays null.
            cipher.init(1, spec, new IvParameterSpec(iv));
            encrypted = cipher.doFinal(bytes);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return Base64.encodeToString(encrypted, 2);
   }

   public static byte[] deriveKey() {
      // key bytes come from a Random seeded with the byte sum of the key string
      byte[] key = new byte[16];
      Random random = new Random();
      byte[] source = "7C222FB2927D828AF22F592134E89777".getBytes();
      long seed = 0L;

      for (byte b : source) {
         seed += (long)b;
      }

      // java.util.Random gives the same sequence for the same seed, so every call yields the same
      // 16 bytes, a 128-bit AES key.
      random.setSeed(seed);
      random.nextBytes(key);
      return key;
   }
}
