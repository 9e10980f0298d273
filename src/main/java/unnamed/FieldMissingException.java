package unnamed;

/**
 * Indicates that a message cannot be built because it is
 * missing required fields.
 */
public class FieldMissingException extends RuntimeException {
  public FieldMissingException(final String description, int kind) {
    super(description);
    this.kind = kind;
    // The stack trace depends on kind, which is only known after the super constructor ran.
    fillInStackTrace();
  }

  private final synchronized Throwable self() {
    return this;
  }

  /**
   * Kind 0 skips capturing the stack. The super constructor calls this while kind still reads 0,
   * so the capture is skipped there and done once kind is set.
   */
  @Override
  public Throwable fillInStackTrace() {
    switch (this.kind) {
      case 0:
        self();
        return this;
      default:
        return super.fillInStackTrace();
    }
  }

  public FieldMissingException(int kind) {
    super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    this.kind = kind;
    fillInStackTrace();
  }

  public final int kind;
}
