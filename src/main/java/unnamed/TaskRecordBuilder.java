/*
 * Mutable builder for TaskRecord: callers set the public fields, then build checks the required
 * ones and passes priority, duration and label to the constructor.
 */
package unnamed;

public final class TaskRecordBuilder {
   public String label;
   public Long durationMillis;
   public int priority;

   public TaskRecordBuilder() {
   }

   public final TaskRecord build() {
      // Only durationMillis is required, so an unset one throws "Missing required properties:
      // durationMillis"; priority defaults to 0.
      String missing = "";
      if (this.durationMillis == null) {
         missing = missing.concat(" durationMillis");
      }
      if (!missing.isEmpty()) {
         String missingString = "Missing required properties:".concat(missing);
         throw new IllegalStateException(missingString);
      } else {
         String label = this.label;
         // durationMillis was checked above, so unboxing here is safe; label may
         // stay null.
         long durationMillis = this.durationMillis;
         int priority = this.priority;
         return new TaskRecord(priority, durationMillis, label);
      }
   }
}
