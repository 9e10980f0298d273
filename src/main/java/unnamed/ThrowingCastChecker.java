/*
 * An encoder whose encode always throws ClassCastException, or NullPointerException first when the
 * object is null.
 */
package unnamed;

public final class ThrowingCastChecker implements ObjectEncoder {
  public static final ThrowingCastChecker INSTANCE = new ThrowingCastChecker();

  static {
      FieldDescriptor.of("messagingClientEventExtension");
  }

  @Override
  public final void encode(Object o, Object o2) {
    o.getClass();
    throw new ClassCastException();
  }
}
