package unnamed;

import android.os.Bundle;

/**
 * The partner page (S000030 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class PtrListFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
