package unnamed;

import android.os.Bundle;

/**
 * The consent page (S000005 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class ConsentFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
