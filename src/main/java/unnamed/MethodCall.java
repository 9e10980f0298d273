/*
 * Invokes a stored static method by reflection. invoke validates the class, then calls the method
 * with a null receiver and two arguments, the class and the stored index. Reflection exceptions
 * propagate to the caller.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodCall extends BaseClientBuilder {
   public final Method method;
   public final int index;

   public MethodCall(int index, Method method) {
      super();
      this.method = method;
      this.index = index;
   }

   @Override
   public final Object invoke(Class type) throws IllegalAccessException, InvocationTargetException {
      validateClass(type);
      Object[] args = new Object[]{type, this.index};
      return this.method.invoke(null, args);
   }
}
