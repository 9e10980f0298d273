package unnamed;

import android.os.Bundle;
import android.view.View;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The registration result's start button: opens the partner list in place of every page before.
 */
public final class StartButtonListener implements View.OnClickListener {
    public final RegistrationResultFragment page;

    public StartButtonListener(RegistrationResultFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = BundleFactory.of("reqTp", "01");
        ((CommonActivity) page.getActivity()).postPageAllClear("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle), null);
    }
}
