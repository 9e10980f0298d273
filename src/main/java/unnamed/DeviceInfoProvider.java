package unnamed;

/**
 * A carrier's identity provider (SKT, KT or LGT): given the callback, it reads the USIM's
 * identity and reports it there.
 */
public interface DeviceInfoProvider {
    void start();

    void setCallback(PhoneCallback callback);
}
