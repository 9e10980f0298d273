/*
 * Holds image-decode settings: two flags, a retry count, BitmapFactory.Options and an LruCacheMap.
 * The copy constructor assigns references, so a copy shares its options and cache objects with the
 * source, and a change made through one shows in the other.
 */
package unnamed;

import android.graphics.BitmapFactory;

public final class DecodeConfig {
   public boolean decodeEnabled;
   public boolean debugEnabled;
   public int maxRetries;
   public final BitmapFactory.Options decodeOptions;
   public LruCacheMap cache;

   public DecodeConfig(DecodeConfig other) {
      this.decodeEnabled = other.decodeEnabled;
      this.debugEnabled = other.debugEnabled;
      this.maxRetries = other.maxRetries;
      this.decodeOptions = other.decodeOptions;
      this.cache = other.cache;
   }

   public DecodeConfig() {
      this.decodeEnabled = false;
      this.debugEnabled = false;
      this.maxRetries = 3;
      this.decodeOptions = new BitmapFactory.Options();
      this.cache = new LruCacheMap(20);
      this.decodeOptions.inPurgeable = true;
      this.decodeOptions.inInputShareable = true;
   }
}
