/*
 * Builds the audience configuration flags once, at class load, from the config Uri. Three of them
 * are kept as shared static FlagValueCache fields.
 */
package unnamed;

import android.net.Uri;

public final class AudienceFlags implements AudienceFlagSource {
   public static final FlagValueCache refreshEventCountFilters;
   public static final FlagValueCache useBundleEndTimestamp;
   public static final FlagValueCache useBundleTimestamp;

   static {
      Uri configUri = ConfigUris.getUri();
      ConfigFlagFactory configFlags = new ConfigFlagFactory(configUri, false, true);
      configFlags.flag("measurement.service.audience.fix_skip_audience_with_failed_filters", true);
      // The second argument of each flag call is its default value, and these three default to
      // false.
      refreshEventCountFilters = configFlags.flag("measurement.audience.refresh_event_count_filters_timestamp", false);
      useBundleEndTimestamp = configFlags.flag("measurement.audience.use_bundle_end_timestamp_for_non_sequence_property_filters", false);
      useBundleTimestamp = configFlags.flag("measurement.audience.use_bundle_timestamp_for_event_count_filters", false);
   }
}
