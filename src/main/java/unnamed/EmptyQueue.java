/*
 * Provides a queue that is always empty. poll returns null, clear and dispose do nothing, offer
 * throws, and requestFusion answers 2. Both constants behave the same.
 */
package unnamed;

public enum EmptyQueue implements QueueFuseable {
   INSTANCE,
   NEVER;

   @Override
   public final void clear() {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final boolean offer(Object item) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public final Object poll() {
      return null;
   }

   @Override
   public final int requestFusion() {
      return 2;
   }
}
