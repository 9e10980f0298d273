/*
 * Copies itself through Object.clone; since the class implements Cloneable, the wrapped checked
 * exception is not expected to occur.
 */
package unnamed;

public final class CloneableObject implements Cloneable {
  @Override
  public final CloneableObject clone() {
    try {
      return (CloneableObject) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
