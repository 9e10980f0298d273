package unnamed;

import android.view.View;

/** A page whose content view is hidden once it is done (DispatchTask kind 5). */
public class ViewPage {
    public View contentView;
}
