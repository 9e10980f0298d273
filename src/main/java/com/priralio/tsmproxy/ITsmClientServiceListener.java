package com.priralio.tsmproxy;

import android.os.IInterface;

/**
 * The TSM agent's callback binder (descriptor com.priralio.tsmproxy.ITsmClientServiceListener),
 * implemented by the client's TsmListenerStub.
 */
public interface ITsmClientServiceListener extends IInterface {
}
