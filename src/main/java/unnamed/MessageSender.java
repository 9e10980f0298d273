/*
 * Posts a message to the handler currently stored on the service client, with what set to 300 and
 * the given id as its object.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageSender {
    public final KtServiceClient service;

    public MessageSender(KtServiceClient ktServiceClient) {
        this.service = ktServiceClient;
    }

    public final void sendToHandler(String msgid) {
        Handler handler;
        handler = this.service.handler;
        handler.sendMessage(Message.obtain(null, 300, msgid));
    }
}
