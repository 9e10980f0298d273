/*
 * Value object pairing a user agent with a list of used dates, with equality, hashing and toString
 * all derived from both fields.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartbeatEntry {
	public final String userAgent;
	public final ArrayList usedDates;

	public HeartbeatEntry(String userAgent, ArrayList usedDates) {
		if (userAgent == null) {
			throw new NullPointerException("Null userAgent");
		}
		this.userAgent = userAgent;
		this.usedDates = usedDates;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof HeartbeatEntry) {
			HeartbeatEntry that = (HeartbeatEntry) o;
			return userAgent.equals(that.userAgent) && usedDates.equals(that.usedDates);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// XORs the user agent hash with a constant, multiplies by the prime 1000003, then XORs in
		// the list hash.
		return (userAgent.hashCode() ^ 0xf4243) * 1000003 ^ usedDates.hashCode();
	}

	@Override
	public final String toString() {
		return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}";
	}
}
