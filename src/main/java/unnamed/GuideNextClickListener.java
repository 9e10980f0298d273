/*
 * Moves a two-step guide popup forward on each click: the first click shows the next guide image
 * and the second closes the popup.
 */
package unnamed;

import android.view.View;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.app.IdPwGuidePop;

public final class GuideNextClickListener implements View.OnClickListener {
    public final IdPwGuidePop popup;

    public GuideNextClickListener(IdPwGuidePop pop) {
        this.popup = pop;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IdPwGuidePop pop = this.popup;
        int index = pop.guideIndex;
        // Any index other than 0 or 1 makes the click do nothing, so setting -1 before finish
        // leaves any later click inert.
        if (index == 0) {
            pop.guideImage.setImageResource(R.drawable.guide_4);
            pop.guideIndex = 1;
        } else if (index == 1) {
            pop.guideIndex = -1;
            pop.finish();
        }
    }
}
