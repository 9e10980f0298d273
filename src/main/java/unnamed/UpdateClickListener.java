package unnamed;

import android.view.View;

/**
 * The version page's update button: opens the download address the server gave for the newer
 * version.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final VersionInfoFragment page;
    public final String url;
    public final String releaseNotes;

    public UpdateClickListener(VersionInfoFragment page, String url, String releaseNotes) {
        this.page = page;
        this.url = url;
        this.releaseNotes = releaseNotes;
    }

    @Override
    public void onClick(View view) {
        StringUtil.openStore(page.getActivity(), url);
    }
}
