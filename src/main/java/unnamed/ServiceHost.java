package unnamed;

import android.os.Handler;

/** A service whose results are handled on its own handler (MessageSender2 posts them there as message 1). */
public class ServiceHost {
    public Handler handler;
}
