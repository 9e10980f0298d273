package unnamed;

import android.os.IInterface;

/**
 * The KT USIM manager's com.kt.ollehusimmanager.aidl.IVerify interface (VerifyServiceProxy is its
 * client).
 */
public interface VerifierStub extends IInterface {
}
