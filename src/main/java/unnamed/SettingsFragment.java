package unnamed;

import android.os.Bundle;

/**
 * The settings page (S000044 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class SettingsFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
