package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.VeltaVio.safecon.common.CommonApplication;

/**
 * The LGT back end: the applet is reached through the TSM agent app (TsmClient), which the agent
 * version check (VersionCheckTask, reporting here as type 0) sets up. The agent's state goes to
 * PlayerStateListener (ready on 2000, else the code is kept as the start's error code); issue,
 * delete and perso answers wake the card command waiting on tsmListener. APDUs go through the
 * agent's process call.
 */
public final class PlayerOwner extends BaseCardHandler {
    public final CommonApplication application;
    public final android.content.ContextWrapper context;
    public final ServerConfig config;
    public final PlayerStateListener statusListener;
    public final PlayerStateListener callback;
    public SessionUtil tsmListener;
    public TsmClient tsmClient;
    public volatile boolean ready;

    public PlayerOwner(CommonApplication application) {
        this.application = application;
        this.context = application;
        this.config = new ServerConfig(0, this);
        this.statusListener = new PlayerStateListener(this);
        this.callback = statusListener;
    }

    @Override
    public int connect() {
        return ready && tsmClient != null && tsmClient.service != null ? 0 : -1;
    }

    @Override
    public int disconnect() {
        return 0;
    }

    @Override
    public byte[] transmit(byte[] apdu) {
        try {
            return tsmClient.service.process(apdu, apdu.length);
        } catch (RemoteException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void release() {
        if (tsmClient != null) {
            tsmClient.unbindTsmService();
        }
    }
}
