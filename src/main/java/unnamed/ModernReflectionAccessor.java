package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Makes a member accessible, failing with the JSON binding's error when the runtime refuses.
 */
public final class ModernReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (SecurityException e) {
            throw new JsonSyntaxFailure("cannot make " + ao + " accessible", e);
        }
    }
}
