package unnamed;

import android.os.Bundle;

/**
 * The home page (S000002 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class HomeFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
