package unnamed;

import android.os.Bundle;

/**
 * The backup page (S000006 and S000056 in Intro's page table). The first commit names only the class, so the page
 * has no content of its own.
 */
public class BackupFragment extends PageFragment {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }
}
