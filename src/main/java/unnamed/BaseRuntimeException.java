/*
 * Abstract unchecked exception base whose three constructors pass a message, a cause, or both
 * straight to RuntimeException.
 */
package unnamed;

public abstract class BaseRuntimeException extends RuntimeException {
   public BaseRuntimeException(String message, Exception exception) {
      super(message, exception);
   }

   public BaseRuntimeException(Exception exception) {
      super(exception);
   }

   public BaseRuntimeException(String message) {
      super(message);
   }
}
