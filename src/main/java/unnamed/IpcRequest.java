package unnamed;

import android.os.Bundle;

/** One request to a messenger service, waiting for its reply under its id. */
public final class IpcRequest {
    public final int requestId;
    public final Bundle data;
    public final Key2 result = new Key2();

    public IpcRequest(int requestId, Bundle data) {
        this.requestId = requestId;
        this.data = data;
    }

    public void fail(IpcException e) {
        result.setException(e);
    }

    public void complete(Bundle reply) {
        result.setResult(reply);
    }
}
