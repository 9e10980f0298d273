package unnamed;

import android.os.Bundle;

/**
 * The service deletion page (app) (S000075 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class AppFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
