/*
 * Signals that a required Play services Feature is unavailable, reporting "Missing " followed by
 * the feature's string form; a null feature prints as null.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        String featureName = String.valueOf(this.feature);
        return (new StringBuilder("Missing ".length() + featureName.length())).append("Missing ").append(featureName).toString();
    }
}
