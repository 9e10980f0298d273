/*
 * Drives a password flow made of numbered steps. start moves to step 2 and runs a version check
 * task, handing it taskCallback. handleResult takes a status code and reports anything but 2000 to
 * the phone callback through ErrorReporter. On success it sends the pending TsmClient request when
 * the step is 1, 2 or 3, and any failure while sending becomes error A999.
 */
package unnamed;

import com.VeltaVio.safecon.common.CommonActivity;

public final class PasswordFlowPresenter implements DeviceInfoProvider {
    public final CommonActivity activity;
    public PhoneCallback callback;
    public String requestId;
    public String sessionToken;
    public TsmClient pendingOperation;
    /**
     * Current stage of the flow: 0 after construction and 2 once start runs. handleResult acts
     * only on steps 1, 2 and 3.
     */
    public int step;
    /**
     * Built with 1 and this presenter, then passed to VersionCheckTask in start.
     */
    public final ServerConfig taskCallback;
    public final CallbackForwarder tokenCallback;
    public final CallbackForwarder loginCallback;
    public final CallbackForwarder resetCallback;

    public PasswordFlowPresenter(CommonActivity activity) {
        this.pendingOperation = null;
        this.step = 0;
        ServerConfig taskCallback = new ServerConfig(1, this);
        this.taskCallback = taskCallback;
        this.tokenCallback = new CallbackForwarder(this);
        this.loginCallback = new CallbackForwarder(this);
        this.resetCallback = new CallbackForwarder(this);
        this.activity = activity;
    }

    @Override
    public final void start() {
        this.step = 2;
        new VersionCheckTask().execute(this.activity, this.taskCallback);
    }

    @Override
    public final void setCallback(PhoneCallback callback) {
        this.callback = callback;
    }

    public final void handleResult(int requestId) {
        // The code is logged before it is checked, so failing codes are logged too.
        BaseClientBuilder.log("" + requestId);
        // 2000 is the success code; anything else is reported as an error
        if (2000 != requestId) {
            showError(String.valueOf(requestId));
            return;
        }
        int i = this.step;
        // Steps 1, 2 and 3 all send the pending request in the same way. Any other step ignores a
        // success code.
        if (i == 1) {
            try {
                TsmClient operation = this.pendingOperation;
                operation.service.send(operation.clientId, operation.request);
                return;
            } catch (Exception unused) {
                showError("A999");
                return;
            }
        }
        if (i == 2) {
            try {
                TsmClient operation = this.pendingOperation;
                operation.service.send(operation.clientId, operation.request);
                return;
            } catch (Exception unused) {
                showError("A999");
                return;
            }
        }
        if (i != 3) {
            return;
        }
        try {
            TsmClient operation = this.pendingOperation;
            operation.service.send(operation.clientId, operation.request);
        } catch (Exception unused) {
            showError("A999");
        }
    }

    public final void showError(String errorCode) {
        PhoneCallback callback = this.callback;
        // Reports through whichever callback setCallback stored last.
        ErrorReporter.report(callback, errorCode);
    }
}
