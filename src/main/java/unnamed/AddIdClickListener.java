/*
 * Handles the tap that adds a partner login ID. Both input fields must be non-empty, and the
 * entered ID must not already be in the fragment's loginIds array. If those checks pass, it builds
 * a request Bundle from the fragment's arguments and inputs and hands it to the fragment's
 * appController as a "setPtrLoginInfo" call, with the fragment's actionHandler as the callback.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.VeltaVio.safecon.common.CommonActivity;

public final class AddIdClickListener implements View.OnClickListener {
    public final PartnerDetailInputFragment fragment;

    public AddIdClickListener(PartnerDetailInputFragment partnerDetailInputFragment) {
        this.fragment = partnerDetailInputFragment;
    }

    @Override
    public void onClick(View view) {
        // If either field is empty the tap does nothing at all, and no message is shown.
        if (this.fragment.idInput.getText().length() > 0 && this.fragment.passwordInput.getText().length() > 0) {
            int i;
            // A null loginIds means no IDs have been added yet, so the duplicate scan is skipped.
            // The match is an exact, case-sensitive String.equals.
            if (this.fragment.loginIds != null) {
                for (i = 0; i < this.fragment.loginIds.length; i++) {
                    if (this.fragment.idInput.getText().toString().equals(this.fragment.loginIds[i])) {
                        ((CommonActivity) this.fragment.getActivity()).showToast("이미 추가된 ID 입니다.");
                        return;
                    }
                }
            }
            // The fragment must have been created with arguments, because arguments.getString is
            // called below without a null check.
            Bundle arguments = this.fragment.getArguments();
            Bundle bundle = new Bundle();
            bundle.putString("strPin", this.fragment.getAppToken());
            // A missing or empty "tid" argument is sent as an empty string rather than left out of
            // the bundle.
            if (StringUtil.isEmpty(arguments.getString("tid"))) {
                bundle.putString("tid", "");
            } else {
                bundle.putString("tid", arguments.getString("tid"));
            }
            // Each tap generates a new random "chlng" value, so two requests never reuse the same
            // one.
            bundle.putString("chlng", ConfigEntry.generateRandomNumberString());
            bundle.putString("ptrSvcSn", arguments.getString("ptrSvcSn"));
            bundle.putString("ptrSvcPublickey", arguments.getString("ptrSvcPublickey"));
            bundle.putString("loginId", this.fragment.idInput.getText().toString());
            // The password value is taken from the fragment's inputText field, not read from
            // passwordInput in this method.
            bundle.putString("loginPw", this.fragment.inputText);
            bundle.putString("loginFg", "N");
            this.fragment.appController.execute2((CommonActivity) this.fragment.getActivity(), "setPtrLoginInfo", bundle, this.fragment.actionHandler);
        }
    }
}
