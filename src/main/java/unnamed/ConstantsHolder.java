/*
 * Holds one shared Defaults instance, created when the class loads.
 */
package unnamed;

public abstract class ConstantsHolder {
    public static final Defaults defaultInstance = new Defaults();
}
