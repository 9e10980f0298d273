/*
 * Recycles the DecodedResource carried by a message whose what is 1; any other message is left
 * unhandled by returning false.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class RecycleMessageCallback implements Handler.Callback {
	public final boolean handleMessage(Message message) {
		if(message.what == 1) {
			((DecodedResource) message.obj).recycle();
			return true;
		} else {
			return false;
		}
	}
}
