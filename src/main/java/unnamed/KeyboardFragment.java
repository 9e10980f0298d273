package unnamed;

import android.os.Bundle;

/**
 * A page with text input that toggles the soft keyboard when it opens (DispatchTask kind 8). The
 * first commit names only the class, so the page has no content of its own.
 */
public class KeyboardFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
