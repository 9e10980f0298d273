package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers results on the main thread to the screen or page that waits for them. For the page
 * router it hands a server reply on: 103 (a submitPage reply) to the screen's restoreState through
 * navigate, 102 to the page it opens, or to restoreState when the page has no entry in the page
 * table. Kind 0 receives the KT USIM manager's Messenger replies (their "resultCode") and passes
 * the code to the KT client's waiting handler as message 300.
 */
public class MessageDispatcher extends Handler {
    public final int kind;
    public final Object target;
    /** The page the results are for, when the target is one. */
    public androidx.fragment.app.Fragment fragment;

    public MessageDispatcher(int kind, Object target) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.target = target;
        this.fragment = target instanceof androidx.fragment.app.Fragment ? (androidx.fragment.app.Fragment) target : null;
    }

    public MessageDispatcher(PageRouter router, Looper looper) {
        super(looper);
        this.kind = -1;
        this.target = router;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 0 && target instanceof KtServiceClient) {
            ((KtServiceClient) target).responseCallback.sendToHandler(msg.getData().getString("resultCode"));
            return;
        }
        if (target instanceof PageRouter) {
            PageRouter router = (PageRouter) target;
            Bundle reply = msg.getData();
            router.currentActivity.hideProgress();
            if (msg.what == 103) {
                router.navigate(ResourceCache.currentPage, reply);
            } else if (msg.what == 102) {
                if (router.activityClass == null) {
                    router.currentActivity.restoreState(reply);
                } else {
                    router.navigate(reply.getString("page_id"), reply);
                }
            }
        }
    }
}
