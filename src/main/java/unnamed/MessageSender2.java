/*
 * Forwards a boolean result to the owner's handler as message code 1, with the result boxed as the
 * message object.
 */
package unnamed;

import android.os.Handler;

public final class MessageSender2 implements MessageListener {
    public final ServiceHost owner;

    public MessageSender2(final ServiceHost serviceHost) {
        this.owner = serviceHost;
    }

    @Override
    public final void onResult(final boolean value) {
        final Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(value)));
    }
}
