package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The card test page's answers that it shows: kind 0 (requestDeleteApplet) through MessageHandler
 * type 2, which toasts the deletion; kinds 1 and 2 (getPtrLoginInfo) toast the result or the error.
 */
public final class FragmentHolder extends Handler {
    public final CardTestFragment fragment;
    public final int kind;

    public FragmentHolder(CardTestFragment fragment, int kind) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 0) {
            new MessageHandler(2, this).handleMessage(msg);
            return;
        }
        CommonActivity activity = (CommonActivity) fragment.getActivity();
        activity.showToast(msg.arg1 == 0 ? String.valueOf(msg.obj) : "getPtrLoginInfo: " + msg.obj);
    }
}
