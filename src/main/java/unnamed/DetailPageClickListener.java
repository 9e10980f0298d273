package unnamed;

import android.view.View;
import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonActivity;

/** Opens the detail page S000012 with the URL that the row's title carries in its tag. */
abstract class DetailPageClickListener implements View.OnClickListener {
    private final TextView title;

    DetailPageClickListener(TextView title) {
        this.title = title;
    }

    abstract CommonActivity activity();

    @Override
    public void onClick(View view) {
        activity().postPage("S000012", "", BundleFactory.of("url", String.valueOf(title.getTag())));
    }
}
