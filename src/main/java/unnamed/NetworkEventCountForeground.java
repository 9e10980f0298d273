/*
 * Config entry identified by a fixed string key, with a static instance slot.
 */
package unnamed;

public final class NetworkEventCountForeground extends ConfigEntry {

  public static NetworkEventCountForeground instance;

  @Override
  public final String getName() {
    return "com.google.firebase.perf.NetworkEventCountForeground";
  }
}
