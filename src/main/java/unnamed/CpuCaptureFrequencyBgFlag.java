/*
 * Names one config entry by two fixed strings: a fully qualified key and a shorter remote key.
 */
package unnamed;

public final class CpuCaptureFrequencyBgFlag extends ConfigEntry {
   public static CpuCaptureFrequencyBgFlag instance;

   @Override
   public final String getFullKey() {
      return "com.google.firebase.perf.SessionsCpuCaptureFrequencyBackgroundMs";
   }

   @Override
   public final String getRemoteKey() {
      return "sessions_cpu_capture_frequency_bg_ms";
   }
}
