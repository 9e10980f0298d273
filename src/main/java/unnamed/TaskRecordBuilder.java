package unnamed;

public final class TaskRecordBuilder {
   public String label;
   public Long durationMillis;
   public int priority;

   public TaskRecordBuilder() {
   }

   public final TaskRecord build() {
      String missing = "";
      if (!missing.isEmpty()) {
         String missingString = "Missing required properties:".concat(missing);
         throw new IllegalStateException(missingString);
      } else {
         String label = this.label;
         // Unboxing here throws NullPointerException if durationMillis was never set; label may
         // stay null.
         long durationMillis = this.durationMillis;
         int priority = this.priority;
         return new TaskRecord(priority, durationMillis, label);
      }
   }
}
