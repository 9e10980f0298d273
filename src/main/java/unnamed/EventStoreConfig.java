/*
 * Holds five immutable numeric settings for an event store: a storage size limit, a load batch
 * size, a critical-section timeout, a clean-up age and a per-row blob size limit. Instances
 * compare by value over all five fields, and equal instances hash alike.
 */
package unnamed;

public final class EventStoreConfig {
  /**
   * The default storage limit is 10485760 bytes, which is 10*1024*1024, and the per-row blob limit
   * is 81920 bytes, which is 80*1024.
   */
  public static final EventStoreConfig DEFAULT_CONFIG =
      new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
  public final long maxStorageSizeInBytes;
  public final int loadBatchSize;
  public final int criticalSectionEnterTimeoutMs;
  public final long eventCleanUpAge;
  public final int maxBlobByteSizePerRow;

  public EventStoreConfig(
      long maxStorageSizeInBytes,
      int loadBatchSize,
      int criticalSectionEnterTimeoutMs,
      long eventCleanUpAge,
      int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }

  @Override
  public final boolean equals(Object o) {
    // Identity short-circuit; any non-EventStoreConfig, including null, falls through to false.
    if (o == this) {
      return true;
    }
    if (o instanceof EventStoreConfig) {
      EventStoreConfig that = (EventStoreConfig) o;
      return this.maxStorageSizeInBytes == that.maxStorageSizeInBytes
          && this.loadBatchSize == that.loadBatchSize
          && this.criticalSectionEnterTimeoutMs == that.criticalSectionEnterTimeoutMs
          && this.eventCleanUpAge == that.eventCleanUpAge
          && this.maxBlobByteSizePerRow == that.maxBlobByteSizePerRow;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    long maxStorageSizeInBytes = this.maxStorageSizeInBytes;
    // Folds the 64-bit value into 32 bits by XORing its high half onto its low half, the same
    // scheme Long.hashCode uses.
    int result = (int)(maxStorageSizeInBytes ^ (maxStorageSizeInBytes >>> 32));
    // Multiplication binds tighter than XOR, so this is ((result ^ 1000003) * 1000003) ^
    // loadBatchSize. Each later field is mixed in the same way, by multiplying the running value
    // by 1000003 and XORing the field.
    result =
        (result ^ 1000003) * 1000003 ^ this.loadBatchSize;
    result =
        (result * 1000003) ^ this.criticalSectionEnterTimeoutMs;
    long eventCleanUpAge = this.eventCleanUpAge;
    // The long clean-up age is folded to 32 bits the same way as the storage size before it is
    // mixed in. The int products wrap on overflow, which is harmless for a hash.
    return (((result * 1000003)
            ^ (int)(eventCleanUpAge ^ (eventCleanUpAge >>> 32)))
            * 1000003)
        ^ this.maxBlobByteSizePerRow;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("EventStoreConfig{maxStorageSizeInBytes=");
    builder.append(this.maxStorageSizeInBytes);
    builder.append(", loadBatchSize=");
    builder.append(this.loadBatchSize);
    builder.append(", criticalSectionEnterTimeoutMs=");
    builder.append(this.criticalSectionEnterTimeoutMs);
    builder.append(", eventCleanUpAge=");
    builder.append(this.eventCleanUpAge);
    builder.append(", maxBlobByteSizePerRow=");
    // The builder, the closing text and the last field go to ProtoMaps.finishToString, whose
    // result is returned as the string.
    return ProtoMaps.finishToString(builder, "}", this.maxBlobByteSizePerRow);
  }
}
