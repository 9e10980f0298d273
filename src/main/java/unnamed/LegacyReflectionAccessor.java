package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Makes a member accessible on old API levels.
 */
public final class LegacyReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
