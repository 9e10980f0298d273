package unnamed;

import android.os.Bundle;

/**
 * The partner list page (S000035 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 * Its class name is also the registry key (Intro), so it keeps this name.
 */
public class qw extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
