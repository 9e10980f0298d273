package unnamed;

import android.os.Bundle;

/**
 * The welcome page (S000070 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class WelcomeFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
