/*
 * Contract for looking up bound values and providers by a class pair or a single class.
 */
package unnamed;

import java.util.Set;

public interface BindingRegistry {
    ValueProvider binding(ClassPair classPair);

    Object resolveKey(ClassPair classPair);

    Object resolve(Class clazz);

    ValueProvider provider(Class clazz);

    Set<?> resolveAll(ClassPair classPair);
}
