/*
 * Maps a Uri to the FetchRequest used to fetch it.
 */
package unnamed;

import android.net.Uri;

public interface UriResolver {
    FetchRequest resolve(Uri input);
}
