/*
 * Deprecated guide popup on CommonActivity that shows the service_guide_dialog layout with a
 * single image. Taps on the image go to GuideNextClickListener, which receives this activity.
 * guideIndex starts at -1 and becomes 0 once guide_3 is shown in onCreate. Every other page hook
 * is empty and isPageLocked reports false.
 */
package com.VeltaVio.safecon.ui.app;

import android.os.Bundle;
import android.widget.ImageView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

import unnamed.GuideNextClickListener;
import unnamed.PageFragment;

@Deprecated
public class IdPwGuidePop extends CommonActivity{
    public ImageView guideImage;
    /**
     * -1 means no guide image has been shown yet; onCreate sets it to 0 together with the first
     * image.
     */
    public int guideIndex = -1;

    @Override
    public final void setupViews() {

    }

    @Override
    public final void prepareLayout() {

    }

    @Override
    public final void onPageResumed() {

    }

    @Override
    public final void onPagePaused() {

    }

    @Override
    public final boolean isPageLocked() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_guide_dialog);

        guideImage = (ImageView) findViewById(R.id.image_guide);
        guideImage.setImageResource(R.drawable.guide_3);
        guideIndex = 0;
        // The listener is attached only after guideIndex is set, so the first tap always sees
        // index 0.
        guideImage.setOnClickListener(new GuideNextClickListener(this));
    }

    @Override
    public final void showPageFragment(String replySn, String subReplySn) {

    }

    @Override
    public final void restoreState(Bundle bundle) {

    }

    @Override
    public final void addPageFragment(PageFragment pageFragment, String tag) {

    }

    @Override
    public final void onNetworkError() {

    }
}
