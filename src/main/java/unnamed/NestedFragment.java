package unnamed;

import androidx.fragment.app.Fragment;

/** A headless support fragment that ties image requests to its host's lifecycle; a kind 5 TaggedDelegate names it. */
public class NestedFragment extends Fragment {
}
