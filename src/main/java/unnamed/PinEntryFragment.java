package unnamed;

import android.os.Bundle;

/**
 * The PIN entry page (S000010 and S000013 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class PinEntryFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
