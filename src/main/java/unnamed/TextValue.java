/*
 * Immutable holder for one String, stored as given, null included.
 */
package unnamed;

public final class TextValue {

  public final String value;

  public TextValue(String value) {
    this.value = value;
  }
}
