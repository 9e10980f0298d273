/*
 * One listener class serves several input screens, and type picks which fragment class the target
 * is cast to. When the keyboard's Next action (IME_ACTION_NEXT, value 5) fires, the matching
 * keypad opens and the event is consumed. Any other action returns false, so the default handling
 * runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int type;

    public final PageFragment target;


    public EditorActionListener(PageFragment fragment, int id) {
        this.type = id;
        this.target = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.type) {
            case 0:
                if (actionId == 5) {
                    ((AuthLoginFragment) this.target).openPasswordKeypad();
                    return true;
                }
                return false;
            case 1:
                if (actionId == 5) {
                    ((AuthLoginInputFragment) this.target).openQwertyKeypad();
                    return true;
                }
                return false;
            case 2:
                if (actionId == 5) {
                    ((PartnerDetailInputFragment) this.target).openKeypad();
                    return true;
                }
                return false;
            case 3:
                if (actionId == 5) {
                    ((PtrDetailFragment) this.target).openPasswordKeypad();
                    return true;
                }
                return false;
            // Every type other than 0 to 3 lands here; a target of the wrong class for its type
            // fails with ClassCastException.
            default:
                if (actionId == 5) {
                    ((BackupRestoreFragment2) this.target).openKeypad();
                    return true;
                }
                return false;
        }
    }
}
