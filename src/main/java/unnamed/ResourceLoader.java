/*
 * Resolves an android.resource Uri to a drawable wrapped as a DecodedResource. It reads this app's
 * own resources directly, and uses a package context for any other package.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

/**
 * Loads the drawable that an android.resource Uri names: android.resource://package/id or
 * android.resource://package/type/name, from that package's resources.
 */
public final class ResourceLoader {
    public final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }

    public DecodedResource load(Uri uri) {
        try {
            Context target = uri.getAuthority().equals(context.getPackageName())
                    ? context : context.createPackageContext(uri.getAuthority(), 0);
            List<String> segments = uri.getPathSegments();
            // A single segment is read as a numeric id. Otherwise segment 0 is the type and
            // segment 1 the name, looked up in the authority's package; getIdentifier gives 0 when
            // nothing matches.
            int id = segments.size() == 1 ? Integer.parseInt(segments.get(0))
                    : target.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
            // Id 0 means not found, so no drawable is fetched.
            Drawable drawable = id == 0 ? null : target.getDrawable(id);
            return drawable == null ? null : new DrawableResource(drawable);
        } catch (Exception e) {
            // Unknown packages, non-numeric ids, too few segments and missing resources all end
            // here as null.
            return null;
        }
    }
}
