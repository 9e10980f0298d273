/*
 * Pairs a source key with a signature key, so two instances are equal only when both parts are
 * equal. The digest, equality, hash and text form all handle the source key first and the
 * signature second.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Data cache key which wraps the original (source) key and the signature and combines them
 * into a single unique key.
 */
public final class DataCacheKey implements CacheKey2 {
  public final CacheKey2 signature;
  public final CacheKey2 sourceKey;

  public DataCacheKey(CacheKey2 sourceKey, CacheKey2 signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    // Feeding the source bytes before the signature bytes keeps the digest stable for a given
    // pair; swapping the two calls would change it.
    this.sourceKey.updateDigest(messageDigest);
    this.signature.updateDigest(messageDigest);
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return this.sourceKey.equals(other.sourceKey)
          && this.signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // This is the usual 31-based combination: with hashes 2 and 5 the result is 2*31+5 = 67, and
    // the int arithmetic wraps silently on overflow.
    int result = this.sourceKey.hashCode();
    result *= 31;
    return result + this.signature.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("DataCacheKey{sourceKey=");
    builder.append(this.sourceKey);
    builder.append(", signature=");
    builder.append(this.signature);
    builder.append("}");
    return builder.toString();
  }
}
