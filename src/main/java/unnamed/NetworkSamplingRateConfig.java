/*
 * A config entry whose flag key names the network request sampling rate.
 */
package unnamed;

public final class NetworkSamplingRateConfig extends ConfigEntry {
  public static NetworkSamplingRateConfig instance;

  @Override
  public final String getFlagName() {
    return "com.google.firebase.perf.NetworkRequestSamplingRate";
  }
}
