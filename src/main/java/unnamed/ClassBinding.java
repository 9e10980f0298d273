/*
 * Immutable holder that pairs two Class objects with a ContextProvider; it only stores the three
 * constructor arguments.
 */
package unnamed;

public final class ClassBinding {
   public final ContextProvider binding;
   public final Class firstClass;
   public final Class secondClass;

   public ClassBinding(Class firstType, Class secondType, ContextProvider provider) {
      this.firstClass = firstType;
      this.secondClass = secondType;
      this.binding = provider;
   }
}
