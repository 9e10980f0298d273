/*
 * Holds the SE applet objects an application uses, creating and initializing each one by name over
 * a shared connection and releasing them by name. initApplet must have run with "APPLET_SEIO"
 * before transmit, connect or disconnect, because those three all go through seioApplet. Names
 * that match none of the three constants are ignored by both initApplet and releaseApplet.
 */
package unnamed;

import com.VeltaVio.safecon.common.CommonApplication;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.applet.Perso;
import com.cysanix.smarttouch.sem.applet.SEIO;
import com.cysanix.smarttouch.sem.nfc.NfcAuth;

import java.util.Arrays;

/**
 *
 * Manages the SE applets used by the application.
 *
 */
public final class ApplicationSeManager extends BaseCardHandler {

  public CommonApplication application = null;

  // Applet instances
  public Perso persoApplet = null;
  public SEIO seioApplet = null;
  public NfcAuth nfcAuthApplet = null;

  public ApplicationSeManager(CommonApplication application) {
    this.application = application;
  }

  /**
   * Each name is compared with equals against a fixed constant, so an unknown or null name creates
   * nothing; the chosen applet gets the same key string and connection.
   */
  public final void initApplet(final String appletName, SEManagerConnection seManagerConnection) {
    String encryptedAuthKey = "SE_AUTH_KEY_PLACEHOLDER";

    if ("APPLET_SEIO".equals(appletName)) {
      seioApplet = SEIO.getInstance(application);
      seioApplet.initialize(encryptedAuthKey, seManagerConnection);
    }
    if ("APPLET_PERSO".equals(appletName)) {
      persoApplet = Perso.getInstance(application);
      persoApplet.initialize(encryptedAuthKey, seManagerConnection);
    }
    if ("NFC_AUTH".equals(appletName)) {
      nfcAuthApplet = NfcAuth.getInstance(application);
      nfcAuthApplet.initialize(encryptedAuthKey, seManagerConnection);
    }
  }

  /**
   * Only finalizes; the field keeps its reference, and a later initApplet replaces it.
   */
  public final void releaseApplet(String appletName) {
    if ("APPLET_SEIO".equals(appletName)) {
      if (seioApplet != null) {
        seioApplet.finalize();
      }
    }
    if ("APPLET_PERSO".equals(appletName)) {
      if (persoApplet != null) {
        persoApplet.finalize();
      }
    }
    if ("NFC_AUTH".equals(appletName)) {
      if (nfcAuthApplet != null) {
        nfcAuthApplet.finalize();
      }
    }
  }

  @Override
  public final void release() {
    releaseApplet("APPLET_SEIO");
    releaseApplet("APPLET_PERSO");
    releaseApplet("NFC_AUTH");
  }

  @Override
  public final byte[] transmit(byte[] apdu) {
    byte[] retArr = null;
    // The applet writes its response here and returns the length; a result of 0 or less gives
    // null, while a result of 6 copies the first 6 bytes.
    byte[] backData = new byte[512];
    int ret = -1;

    ret = seioApplet.transmit(apdu, backData);
    if (ret > 0) {
      retArr = new byte[ret];
      retArr = Arrays.copyOf(backData, ret);
      return retArr;
    }
    return null;
  }

  @Override
  public final int connect() {
    int status = seioApplet.connect();
    return status;
  }

  @Override
  public final int disconnect() {
    int status = seioApplet.disconnect();
    return status;
  }
}
