/*
 * Wraps an SmsVerifyFragment as a BaseHolder and exposes it through the delegate field.
 */
package unnamed;

public final class DelegatingWrapper implements BaseHolder {
    public DelegatingWrapper(SmsVerifyFragment fragment) {
        this.delegate = fragment;
    }

    public final SmsVerifyFragment delegate;
}
