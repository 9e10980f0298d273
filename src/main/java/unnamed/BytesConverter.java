package unnamed;

/**
 * Converts bytes to an object and provides the target object class.
 */
public interface BytesConverter {
  /**
   * Returns the class of the converted objects.
   */
  Class getTargetClass();

  /**
   * Converts the given bytes into an object.
   */
  Object convert(byte[] bytes);
}
