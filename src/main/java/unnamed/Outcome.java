/*
 * Serializable base for a result that reports success and exposes a value.
 */
package unnamed;

import java.io.Serializable;

public abstract class Outcome implements Serializable {
  public abstract boolean isSuccess();
  public abstract Object getValue();
}
