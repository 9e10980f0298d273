/*
 * A singleton key whose every instance hashes to the same value, built from a fixed nine-slot
 * array of FALSE and null. equals is true for the same object and false for anything that is not a
 * NullOptionsKey; otherwise it is true only when all five Defaults.equal checks on null pairs
 * pass.
 */
package unnamed;

import java.util.Arrays;

public final class NullOptionsKey {
  public static final NullOptionsKey INSTANCE = new NullOptionsKey();

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NullOptionsKey)) {
      return false;
    }
    ((NullOptionsKey) obj).getClass();
    boolean result = false;
    if (Defaults.equal(null, null) && Defaults.equal(null, null) && Defaults.equal(null, null) && Defaults.equal(null, null) && Defaults.equal(null, null)) {
      result = true;
    }
    return result;
  }

  public final int hashCode() {
    Object[] values = new Object[9];
    Boolean falseValue = Boolean.FALSE;
    values[0] = falseValue;
    values[1] = falseValue;
    values[2] = null;
    values[3] = falseValue;
    values[4] = falseValue;
    values[5] = null;
    values[6] = null;
    values[7] = null;
    values[8] = null;
    return Arrays.hashCode(values);
  }
}
