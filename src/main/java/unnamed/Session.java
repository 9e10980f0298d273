/*
 * Bundles a time-range config, an item list, a metrics listener and a token string, all set once
 * in the constructor. The list is stored as given, not copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Session {
  public static final int DEFAULT_FLAGS = 0;
  public final MetricsTimeRange config;
  public final List items;
  public final StorageMetricsHolder listener;
  public final String token;

  static {
    Collections.unmodifiableList(new ArrayList<>());
  }

  public Session(MetricsTimeRange config, List items, StorageMetricsHolder listener, String token) {
    this.config = config;
    this.items = items;
    this.listener = listener;
    this.token = token;
  }
}
