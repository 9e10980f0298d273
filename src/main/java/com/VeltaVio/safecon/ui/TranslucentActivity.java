/*
 * A CommonActivity with no views of its own that does all its work in onCreate. It asks the window
 * to blur whatever lies behind it. When it is launched with a "reqAct" extra, it posts page
 * S000015 through postPage and finishes at once. Every other page hook is left empty, and
 * isPageLocked always reports false.
 */
package com.VeltaVio.safecon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.VeltaVio.safecon.common.CommonActivity;

import unnamed.PageFragment;

public class TranslucentActivity extends CommonActivity {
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
        // Passing the same value as both flags and mask turns blur on and leaves the other window
        // flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // submit S000015
        Intent intent = getIntent();
        // Only the presence of the extra is checked and its value is never read; without it the
        // activity stays open.
        if (intent.hasExtra("reqAct")) {
            postPage("S000015", "", null);
            finish();
        }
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
