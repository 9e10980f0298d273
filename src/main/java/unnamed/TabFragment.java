package unnamed;

import android.app.Fragment;

/** A headless platform fragment that ties image requests to its host's lifecycle; a kind 10 TaggedDelegate names it. */
public class TabFragment extends Fragment {
}
