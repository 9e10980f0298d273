package unnamed;

import android.os.Message;

/**
 * What the KT USIM manager tells a card command waiting on it: the session-open result
 * ("initialize": 0 means the session is connected and ready and the applet state can be read, any
 * other code is kept as the start's error code), and the OTA reply to an issue or delete (300, with its result code: "0000" sets the
 * applet state to issued (0) or deleted (-1), as the request was); the waiting command is woken.
 * The empty message each request sends first is ignored.
 */
public final class PersoCallback extends BaseCardHandler {
    static final int INITIALIZE = 871091088;

    public final CardAppletManager owner;

    public PersoCallback(CardAppletManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == INITIALIZE) {
            long result = (Long) msg.obj;
            if (result == 0L) {
                owner.inProgress = true;
                owner.initialized = true;
                // Known to be reachable; queryAppletState reads the applet's own state from the card.
                owner.appletState = 0;
            } else {
                owner.appContext.lastResumeTime = result;
            }
        } else if (msg.what == 300) {
            String code = (String) msg.obj;
            owner.appletTag = code;
            if ("0000".equals(code)) {
                owner.appletState = (byte) ("issue".equals(owner.appContext.serverUrl) ? 0 : -1);
            }
        } else {
            return;
        }
        synchronized (this) {
            notifyAll();
        }
    }
}
