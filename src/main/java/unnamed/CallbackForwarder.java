/*
 * Adapts lifecycle and result callbacks to the presenter: onResult passes its code through, start
 * does nothing, and stop reports the pending operation's current service status.
 */
package unnamed;

public final class CallbackForwarder implements Startable, ResultCallback {

    public final PasswordFlowPresenter presenter;

    public CallbackForwarder(PasswordFlowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {
    }

    @Override
    public void onResult(int i) {
        presenter.handleResult(i);
    }

    @Override
    public void stop() {
        PasswordFlowPresenter flowPresenter = presenter;
        flowPresenter.handleResult(flowPresenter.pendingOperation.getServiceStatus());
    }
}
