/*
 * Wraps one value fixed at construction. getValue and get both return it, and reset does nothing.
 */
package unnamed;

public final class ValueHolder implements Resettable2, Factory {
   public final Object value;

   public ValueHolder(Object value) {
      this.value = value;
   }

   @Override
   public void reset() {
   }

   @Override
   public Object getValue() {
      return this.value;
   }

   @Override
   public Object get() {
      return this.value;
   }
}
