/*
 * Write request whose value comes from calling the held ValueCallable on every getValue.
 */
package unnamed;

public final class CallableStringValue extends WriteRequest {
   public final ValueCallable callable;

   public CallableStringValue(ValueCallable valueCallable) {
      super(false, (String)null, (UpdateRequest)null);
      this.callable = valueCallable;
   }

   @Override
   public final String getValue() {
      // Any exception from call is rethrown wrapped in a RuntimeException, since getValue declares
      // no checked exceptions.
      try {
         ValueCallable dataCallable = this.callable;
         return (String)dataCallable.call();
      } catch (Exception ex) {
         throw new RuntimeException(ex);
      }
   }
}
