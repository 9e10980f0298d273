/*
 * Builds a space-separated list of name/version pairs, fixed at construction. describe appends the
 * registry's current pairs whenever the registry has any.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class JoinedKeys {
  public final String joined;
  public final VersionRegistry registry;

  public JoinedKeys(Set pairs, VersionRegistry registry) {
    this.joined = joinPairs(pairs);
    this.registry = registry;
  }

  public final String describe() {
    String ers = joined;
    Set payload;
    // Only the emptiness check reads the set under its lock; the appended pairs come from
    // getVersions after the lock is released.
    synchronized ((HashSet) registry.versions) {
      payload = Collections.unmodifiableSet((HashSet) registry.versions);
    }
    if (payload.isEmpty()) {
      return ers;
    } else {
      return ers + " " + joinPairs(registry.getVersions());
    }
  }

  /**
   * For example, entries a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
   */
  public static String joinPairs(Set pairs) {
    StringBuilder builder = new StringBuilder();
    Iterator it = pairs.iterator();
    while (it.hasNext()) {
      VersionEntry pair = (VersionEntry) it.next();
      builder.append(pair.name);
      builder.append('/');
      builder.append(pair.version);
      if (it.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
