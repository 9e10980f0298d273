/*
 * A single dialog click listener that switches on classId to run one of many dialog follow-ups,
 * each reading a differently typed target. Each branch casts target to the type it expects,
 * sometimes unwrapping one or two MessageDispatcher, TaggedDelegate or holder layers, so a classId
 * paired with the wrong target fails with ClassCastException at click time. Most branches dismiss
 * the dialog first; cases 5, 9, 11 and 20 never dismiss, and cases 15 and 22 dismiss after their
 * work. Cases 0, 7 and 15 start an "initialIssue" operation with this listener wrapped in a new
 * MessageDispatcher as the result callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.VeltaVio.safecon.ui.app.Intro;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch and so fixes the type target must have, e.g. 1 needs an AuthLoginFragment
     * and 0 a MessageDispatcher whose target is an AutoInputFragment.
     */
    public final int classId;
    public final Object target;

    public DialogClickListener5(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.classId) {
            case 0: {
                dialogInterface.dismiss();
                // The fragment sits inside the MessageDispatcher target; the new dispatcher with
                // id 1 receives the initialIssue result.
                AutoInputFragment fragment = (AutoInputFragment) ((MessageDispatcher) this.target).target;
                fragment.appController.execute2((CommonActivity) fragment.getActivity(), "initialIssue", null, new MessageDispatcher(1, this));
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                AuthLoginFragment fragment = (AuthLoginFragment) this.target;
                // Request parameters are read from the fragment's serviceSerial, tokenId and
                // challenge; the generation type and both auth data fields are sent empty, and
                // bundle2 carries loginType loginCancel alongside the query string.
                Bundle bundle = new Bundle();
                bundle.putString("reqAct", "07");
                bundle.putString("ptrSvcSn", fragment.serviceSerial);
                bundle.putString("tid", fragment.tokenId);
                bundle.putString("chlng", fragment.challenge);
                bundle.putString("genTp", "");
                bundle.putString("ptrAuthData", "");
                bundle.putString("appAuthData", "");
                Bundle bundle2 = new Bundle();
                bundle2.putString("loginType", "loginCancel");
                ((CommonActivity) fragment.getActivity()).submitPage("S000022&QAction=auth_login", FileUtils.toQueryString(bundle), bundle2);
                return;
            }
            case 2: {
                dialogInterface.dismiss();
                Fragment fragment = (AuthLoginInputFragment) ((MessageDispatcher) this.target).target;
                // Only when the visible page is S000048 does it clear all pages and post the
                // partner list with reqTp "01"; from any other page the app exits.
                if ("S000048".equals(((CommonActivity) fragment.getActivity()).getVisiblePage().pageId)) {
                    Bundle bundle = BundleFactory.of("reqTp", "01");
                    ((CommonActivity) fragment.getActivity()).postPageAllClear("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle), bundle);
                } else {
                    ((CommonActivity) fragment.getActivity()).exitApp();
                }
                return;
            }
            case 3:
                dialogInterface.dismiss();
                AuthLoginInputFragment.sendLoginCancel((AuthLoginInputFragment) this.target);
                return;
            case 4: {
                dialogInterface.dismiss();
                AuthServiceDelInputFragment fragment = (AuthServiceDelInputFragment) ((MessageDispatcher) this.target).target;
                // Unlike case 0, the fragment's own dispatcher receives the result instead of a
                // new one.
                fragment.appController.execute2((CommonActivity) fragment.getActivity(), "initialIssue", null, fragment.dispatcher);
                return;
            }
            case 5:
                ((DialogClickListener2) ((MessageDispatcher) this.target).target).activity.finish();
                return;
            case 6:
                dialogInterface.dismiss();
                ((HybridWebView) this.target).finish();
                return;
            case 7: {
                dialogInterface.dismiss();
                // The activity is reached through IntroCallback and then IntroTask; runOperation
                // gets FLAG_BLOCKING and a dispatcher with id 16 for its result.
                CommonActivity activity = ((IntroTask) ((IntroCallback) this.target).task).intro;
                String joinYn = Intro.addSvcJoinYn;
                activity.appConfig.runOperation(activity, "initialIssue", null, new MessageDispatcher(16, this), CardAppletManager.FLAG_BLOCKING);
                return;
            }
            case 8:
                dialogInterface.dismiss();
                ((ActivityRef) this.target).activity.finish();
                return;
            case 9:
                ((NumberKeypadActivity) ((MessageDispatcher) ((MessageDispatcher) this.target).target).target).exitApp();
                return;
            case 10: {
                dialogInterface.dismiss();
                NumberKeypadActivity activity = ((LoginCountdownTimer) this.target).activity;
                // The flag is set before onBackPressed, so the back handling already sees it as
                // true.
                activity.cancelAskShown = true;
                activity.onBackPressed();
                return;
            }
            case 11: {
                PtrDetailFragment detailFragment = (PtrDetailFragment) this.target;
                // i is the chosen list row and indexes both loginIds and loginIdList, so both
                // arrays must cover it; the chosen id fills the id field, and the password field
                // is cleared and given a fixed hint.
                String loginId = detailFragment.ptrId = detailFragment.loginIds[i];
                detailFragment.singleLoginId = detailFragment.loginIdList[i];
                detailFragment.idInput.setText(loginId);
                detailFragment.passwordInput.setText("");
                detailFragment.passwordInput.setHint("**********************");
                return;
            }
            case 12: {
                dialogInterface.dismiss();
                ServiceFragment fragment = (ServiceFragment) this.target;
                CommonActivity activity = (CommonActivity) fragment.getActivity();
                CommonActivity promptActivity = (CommonActivity) fragment.getActivity();
                // A fresh prompt replaces any earlier one and attemptCount restarts at 0; loading
                // is shown, authentication starts with the config's prompt info and a new crypto
                // object, and only then is the TaggedDelegate(3) callback attached.
                fragment.prompter = new FingerprintPrompt(promptActivity);
                fragment.attemptCount = 0;
                ((CommonActivity) fragment.getActivity()).showLoading();
                FingerprintPrompt prompter = fragment.prompter;
                BiometricKeyHelper config = fragment.biometricConfig;
                prompter.authenticate(config.promptInfo, config.createCryptoObject());
                fragment.prompter.callback = new TaggedDelegate(3, fragment);
                return;
            }
            case 13:
                dialogInterface.dismiss();
                // init runs before instance is used, with the fragment's activity as context.
                PreferenceStore.init(((ServiceFragment) ((TaggedDelegate) this.target).target).getActivity());
                // Stores "fpLocalSetUse" as a flag; the store keeps it as "Y", the string the
                // default case writes.
                PreferenceStore.instance.putBoolean("fpLocalSetUse", true);
                return;
            case 14: {
                dialogInterface.dismiss();
                PinResetFragment resetFragment = (PinResetFragment) this.target;
                // Both PIN fields and both stored values are cleared first, so updateJoinButton
                // runs against the empty state.
                resetFragment.pinInput1.setText("");
                resetFragment.pinInput2.setText("");
                resetFragment.pin = null;
                resetFragment.confirmPin = null;
                resetFragment.updateJoinButton();
                return;
            }
            case 15: {
                PinUnlockFragment unlockFragment = (PinUnlockFragment) this.target;
                // The operation starts before the dialog is dismissed; its result goes to a
                // dispatcher with id 26.
                unlockFragment.appController.execute2((CommonActivity) unlockFragment.getActivity(), "initialIssue", null, new MessageDispatcher(26, this));
                dialogInterface.dismiss();
                return;
            }
            case 16: {
                dialogInterface.dismiss();
                // Two dispatcher layers wrap the PinVerifyFragment; the keypad activity opens with
                // INPUT_TYPE 8.
                Fragment verifyFragment = (PinVerifyFragment) ((MessageDispatcher) ((MessageDispatcher) this.target).target).target;
                FragmentActivity activity = verifyFragment.getActivity();
                Intent intent = new Intent(activity, NumberKeypadActivity.class);
                intent.putExtra("INPUT_TYPE", 8);
                verifyFragment.startActivity(intent);
                return;
            }
            case 17:
                dialogInterface.dismiss();
                ((CommonActivity) ((FragmentAction) this.target).owner.fragment.getActivity()).postPageAllClear("S000006", "", null);
                return;
            case 18:
                dialogInterface.dismiss();
                ((PinActivityListener) this.target).activity.finish();
                return;
            case 19:
                dialogInterface.dismiss();
                ((PinActivityListener) this.target).activity.finish();
                return;
            case 20:
                ((Activity) this.target).finish();
                return;
            case 21: {
                dialogInterface.dismiss();
                CheckListHolder holder = (CheckListHolder) this.target;
                // Marks everything selected in the holder, the adapter and the header check box,
                // and refreshes the list.
                holder.allSelected = true;
                holder.adapter.setAllChecked(true);
                holder.adapter.notifyDataSetChanged();
                holder.checkBox.setChecked(true);
                return;
            }
            case 22: {
                StoreLinkHandler handler = (StoreLinkHandler) this.target;
                // Opens the store for handler.url, then dismisses.
                StringUtil.openStore((CommonActivity) handler.owner.getActivity(), handler.url);
                dialogInterface.dismiss();
                return;
            }
            case 23: {
                dialogInterface.dismiss();
                NativeBridge nativeBridge = (NativeBridge) this.target;
                HybridWebView hybridView = nativeBridge.hybridView;
                // Shows a follow-up alert with the fp_menu_info text and confirm label;
                // DismissClickListener3(27) handles its button.
                hybridView.showAlert(hybridView.getString(R.string.fp_menu_info), nativeBridge.hybridView.getString(R.string.confirm), new DismissClickListener3(27));
                return;
            }
            // Handles every classId without its own case: it saves fpLocalSetUse as "Y", then
            // reports success with an empty payload to the bridge's callbackId, reaching the
            // bridge through TaggedDelegate, BiometricAuthRunnable and anyResult.
            default: {
                dialogInterface.dismiss();
                BiometricAuthRunnable runnable = (BiometricAuthRunnable) ((TaggedDelegate) this.target).target;
                PreferenceStore.init(((NativeBridge) runnable.anyResult.target).hybridView);
                PreferenceStore.instance.putString("fpLocalSetUse", "Y");
                NativeBridge nativeBridge2 = (NativeBridge) runnable.anyResult.target;
                nativeBridge2.postSuccess(nativeBridge2.callbackId, "");
                return;
            }
        }
    }
}
