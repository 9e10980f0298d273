package unnamed;

import android.os.Bundle;

/**
 * The main page (S000003 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class MainFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
