/*
 * Immutable value holding three clock readings, with equals, hashCode and toString all built over
 * the same three fields.
 */
package unnamed;

public final class StartupTime {
  public final long epochMillis;
  public final long elapsedRealtime;
  public final long uptimeMillis;

  public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof StartupTime) {
      StartupTime other = (StartupTime) obj;
      // All three readings must match; a matching epochMillis alone is not enough.
      if (this.epochMillis == other.epochMillis && this.elapsedRealtime == other.elapsedRealtime && this.uptimeMillis == other.uptimeMillis) {
        return true;
      }
    }
    return false;
  }

  /**
   * Each long is folded to an int by xoring its high and low 32-bit halves, and the three results
   * are chained by xor and multiplication by 1000003, starting from 1000003. Equal objects
   * therefore hash equally, and overflow simply wraps.
   */
  public final int hashCode() {
    long epoch = this.epochMillis;
    long elapsed = this.elapsedRealtime;
    long uptime = this.uptimeMillis;
    return ((((((int) (epoch ^ (epoch >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((elapsed >>> 32) ^ elapsed))) * 1000003) ^ ((int) ((uptime >>> 32) ^ uptime));
  }

  public final String toString() {
    long epoch = this.epochMillis;
    long elapsed = this.elapsedRealtime;
    long uptime = this.uptimeMillis;
    StringBuilder sb = new StringBuilder("StartupTime{epochMillis=");
    sb.append(epoch);
    sb.append(", elapsedRealtime=");
    sb.append(elapsed);
    sb.append(", uptimeMillis=");
    sb.append(uptime);
    sb.append("}");
    return sb.toString();
  }
}
