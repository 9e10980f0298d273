package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A store page to open from a page's dialog: the page and the page's URL.
 */
public final class StoreLinkHandler {
    public final Fragment owner;
    public final String url;

    public StoreLinkHandler(Fragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}
