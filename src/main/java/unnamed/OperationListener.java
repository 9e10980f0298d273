package unnamed;

/**
 * Receives the failure or the result of an operation.
 */
public interface OperationListener {
  /**
   * Receives the exception together with the operation, its category and the next sequence number.
   */
  void onError(CacheKey2 category, Exception e,
      FetchRequest operation, int nextSequenceNumber);

  void onResult(CacheKey2 category, Object result,
      FetchRequest operation, int index,
      CacheKey2 sourceKey);
}
