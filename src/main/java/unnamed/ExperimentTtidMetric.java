/*
 * Names a config flag by its experiment name and key, and hands out one lazily created instance;
 * getInstance is synchronized so that concurrent first calls create only one.
 */
package unnamed;

/**
 * Configuration flag for the app start TTID experiment.
 */
public final class ExperimentTtidMetric extends ConfigEntry {

  public static ExperimentTtidMetric instance;

  public static synchronized ExperimentTtidMetric getInstance() {
    if (instance == null) {
      instance = new ExperimentTtidMetric();
    }
    return instance;
  }

  @Override public final String getExperimentName() {
    return "com.google.firebase.perf.ExperimentTTID";
  }

  @Override public final String getConfigKey() {
    return "experiment_app_start_ttid";
  }
}
