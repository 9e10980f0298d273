package unnamed;

import java.io.IOException;

/** A wrapper around an {@link ProtobufFieldEncoder} to enforce the proper encoding semantics */
public final class ValueEncoderContext implements ValueEncoder {

  public final ProtobufFieldEncoder encoder;

  /**
   * Set by the first encode call. A context holds exactly one value, so any second encode throws
   * FieldConfigException.
   */
  public boolean valueEncoded = false;

  public boolean ignoreNulls = false;

  /**
   * The field the single value is written under.
   */
  public FieldDescriptor objectContext;

  public ValueEncoderContext(ProtobufFieldEncoder encoder) {
    this.encoder = encoder;
  }

  @Override
  public ValueEncoder encodeString(String value) throws IOException {
    if (valueEncoded) {
      throw new FieldConfigException(
          "Cannot encode a second value in the ValueEncoderContext");
    }
    valueEncoded = true;

    encoder.encodeObject(objectContext, value, ignoreNulls);
    return this;
  }

  @Override
  public ValueEncoder encodeBoolean(boolean value) throws IOException {
    if (valueEncoded) {
      throw new FieldConfigException(
          "Cannot encode a second value in the ValueEncoderContext");
    }
    valueEncoded = true;

    // A boolean is written as the int 1 or 0.
    encoder.encodeInt(objectContext, value ? 1 : 0, ignoreNulls);
    return this;
  }

}
