/*
 * Declares lookup of a ServiceProvider by Class and a check for one.
 */
package unnamed;

public interface ClassRegistry {
  public ServiceProvider find(Class type);
  public boolean has(Class type);
}
