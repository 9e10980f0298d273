/*
 * After every edit of the watched field, calls the matching refresh method on a login-style page;
 * kind picks the page class and so the method.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes a login page's buttons as its id field changes: kind 0 AuthLoginFragment, 1
 * AuthLoginInputFragment, 2 PartnerDetailInputFragment, 3 BackupRestoreFragment2.
 */
public final class IdTextWatcher implements TextWatcher {
    public final PageFragment fragment;
    public final int kind;

    public IdTextWatcher(PageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any kind outside 0 to 2 takes the default branch. A kind that doesn't match the
        // fragment's class throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                ((AuthLoginFragment) fragment).updateButtonState();
                return;
            case 1:
                ((AuthLoginInputFragment) fragment).updateFieldIcons();
                return;
            case 2:
                ((PartnerDetailInputFragment) fragment).updateButtonBackgrounds();
                return;
            default:
                ((BackupRestoreFragment2) fragment).updateButtonState();
        }
    }
}
