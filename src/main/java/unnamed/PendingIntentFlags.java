/*
 * Computes once, at class load, a flag that is either FLAG_IMMUTABLE or 0.
 */
package unnamed;

import android.os.Build;

public abstract class PendingIntentFlags {
   public static final int immutableFlag;

   static {
      // 33554432 is PendingIntent.FLAG_IMMUTABLE; only set on API 31+ or S and later previews
      int sdk = Build.VERSION.SDK_INT;
      int flag = 33554432;
      if (sdk < 31) {
         if (sdk >= 30) {
            String codename = Build.VERSION.CODENAME;
            // For example, on SDK 30 the codename "S" keeps the flag, while "REL" is three
            // characters long and sets it to 0.
            if (codename.length() != 1 || codename.charAt(0) < 'S' || codename.charAt(0) > 'Z') {
               flag = 0;
            }
         } else {
            flag = 0;
         }
      }

      immutableFlag = flag;
   }
}
