/*
 * Checks once, at class load, for the Android runtime: libcore.io.Memory must load and Robolectric
 * must be absent.
 */
package unnamed;

/**
 * Platform detection.
 *
 */
public abstract class PlatformDetector {

  public static final Class memoryClass = initMemoryClass();

  public static boolean isAndroid() {
    return memoryClass != null && !isRobolectric;
  }

  /** True when running under Robolectric. */
  public static final boolean isRobolectric = (initRobolectricClass() != null);

  private static Class initMemoryClass() {
    Class memoryClass;
    try {
      memoryClass = Class.forName("libcore.io.Memory");
    } catch (Throwable e) {
      memoryClass = null;
    }
    return memoryClass;
  }

  /**
   * Any Throwable, including linkage errors, counts as Robolectric being absent.
   */
  private static Class initRobolectricClass() {
    Class localClass = null;
    try {
      localClass = Class.forName("org.robolectric.Robolectric");
    } catch (Throwable localClassNotFoundException) {
    }
    return localClass;
  }

}
