package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Abstract way of accessing {@link AccessibleObject} in a compatible way for different Android
 * versions.
 */
public abstract class ReflectionAccessor {

  public abstract void makeAccessible(AccessibleObject ao);

  /**
   * Chosen once at class load. Only SDK_INT below 9 gets the legacy accessor.
   */
  public static final ReflectionAccessor INSTANCE =
      SdkVersion.SDK_INT < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();
}
