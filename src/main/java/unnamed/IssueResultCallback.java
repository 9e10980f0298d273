package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/** Logs a card test command's answer (kinds 0-3: getVersion, initialIssue, getIssuedState, backUpLoginData). */
public final class IssueResultCallback extends Handler {
    public final int kind;

    public IssueResultCallback(int kind) {
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("CardTest", "command " + kind + ": result " + msg.arg1 + ", " + msg.obj);
    }
}
