/*
 * Conditions a scheduled job can require; ComponentAdapter's lowest-priority backoff requires
 * DEVICE_IDLE.
 */
package unnamed;

public enum JobConstraint {
   NETWORK_UNMETERED,
   DEVICE_IDLE,
   DEVICE_CHARGING;

   private JobConstraint() {
   }
}
