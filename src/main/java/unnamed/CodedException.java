/*
 * Exception that carries an integer error code with its message, and can pass another
 * CodedException to the base constructor along with the message.
 */
package unnamed;

public final class CodedException extends BaseException {
  /**
   * The code value for the error.
   */
  public final int errorCode;

  public CodedException(int code, String message) {
    super(message);
    this.errorCode = code;
  }

  public CodedException(int code, String message, CodedException exception) {
    super(message, exception);
    this.errorCode = code;
  }
}
