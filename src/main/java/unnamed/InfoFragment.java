package unnamed;

import android.os.Bundle;

/**
 * The terms information page whose list MultiTypeListAdapter (view type 1) fills. The first commit
 * names only the class, so the page has no content of its own.
 */
public class InfoFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
