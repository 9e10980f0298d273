/*
 * Reads the line number, IMEI and ICCID for a CommonActivity, the last two through a
 * KtServiceClient that start binds. setCallback stores the callback and also reads the phone
 * number from TelephonyManager. readImei and readIccid report failures to that callback through
 * ErrorReporter, so setCallback should come first. When readImei cannot get an IMEI directly, it
 * asks requestCardInfo to answer on the main-looper handler and marks pending. release then
 * finalizes through chip.transmit before unbinding.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * {@link DeviceInfoProvider} implementation that reads the phone number, IMEI and ICCID
 * through the chip service.
 */
public final class DeviceIdentifierFetcher implements DeviceInfoProvider {

  public PhoneCallback callback;
  /** Phone number */
  public String phoneNumber;

  public String serverKey = null;
  public final KtServiceClient chip = new KtServiceClient();
  public int state = 0;
  /**
   * A 57-byte handle shared by readIccid, requestCardInfo and the finalize call in release.
   */
  public final byte[] buffer = new byte[57];
  public final int[] result = new int[1];
  public final byte[] flag = new byte[1];
  /**
   * True once requestCardInfo has been issued; release finalizes the chip only in that case.
   */
  public boolean pending = false;
  public final ServiceCallback serviceCallback = new ServiceCallback(1, this);
  /**
   * Built on the main looper and passed to every requestCardInfo call.
   */
  public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper());
  public final CommonActivity activity;

  /**
   * Constructor
   *
   * @param activity current activity
   */
  public DeviceIdentifierFetcher(CommonActivity activity) {
    this.activity = activity;

    serverKey = "YOUR_UFIN_SERVICE_KEY";
  }

  @Override
  public final void start() {
    this.state = 2;
    this.chip.bind(activity, serverKey, true, serviceCallback);
  }

  /**
   * Reads the line number of the (U)SIM card.
   */
  @Override
  public final void setCallback(PhoneCallback callback) {
    this.callback = callback;

    Context context = activity;
    String phoneNum = "";
    // Without READ_PHONE_STATE the number is not read: code A020 is reported and phoneNumber
    // becomes the empty string.
    if (ContextCompat.checkSelfPermission(
        context, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED) {
      // read phoneNumber
      TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
        phoneNum = telMgr.getLine1Number();
        // Rewrites the +82 prefix to a leading 0, so +821012345678 becomes 01012345678. A null
        // number throws in startsWith, the catch swallows it, and phoneNumber is stored as null.
        if (phoneNum.startsWith("+82")) {
          phoneNum = phoneNum.replace("+82", "0");
        }
      } catch (Exception e) {
        // the number is not available
      }
      BaseClientBuilder.log("phoneNum : " + phoneNum);
    } else {
      ErrorReporter.report(this.callback, "A020");
    }
    this.phoneNumber = phoneNum;
  }

  /** Release the chip service */
  public final void release() {
    if (pending) {
      long res = chip.transmit(flag[0], buffer);
      BaseClientBuilder.log("chip_finalize : " + res);
    }
    this.chip.unbind();
  }

  /**
   * Returns the IMEI.
   *
   * @return IMEI
   */
  public final String readImei() {
    byte[] deviceInfo = new byte[64];
    byte[] deviceKey = new byte[64];
    boolean keyRead;
    try {
      // Any RemoteException or RuntimeException here, including a NullPointerException from a null
      // service, counts as having no device key.
      if (chip.isVersionSupported()) {
        keyRead = chip.service.readDeviceKey(deviceKey);
      } else {
        keyRead = false;
      }
    } catch (RemoteException | RuntimeException e) {
      keyRead = false;
    }
    // Without a device key the IMEI is not read at all, and control goes to the requestCardInfo
    // fallback at the end.
    if (keyRead) {
      StringBuilder stringBuilder = new StringBuilder();
      long ufinResult;
      try {
        if (chip.service == null) {
          // The branches give 7007 for no service, 7004 for an unsupported version, 7005 for a
          // remote failure and 7008 for a runtime failure. Only 0 means the builder was filled.
          ufinResult = 7007L;
        } else if (chip.isVersionSupported()) {
          String[] tempDeviceInfoUIM = new String[1];
          ufinResult = chip.service.readImei(deviceInfo, tempDeviceInfoUIM);
          stringBuilder.append(tempDeviceInfoUIM[0]);
        } else {
          ufinResult = 7004L;
        }
      } catch (RemoteException remoteException) {
        ufinResult = 7005L;
      } catch (RuntimeException e) {
        ufinResult = 7008L;
      }
      BaseClientBuilder.log("getUfinImei UFIN_getImei : " + ufinResult);
      if (ufinResult == 0L) {
        return stringBuilder.toString();
      }
      // 7700 takes the same fallback as a missing key: the card info is requested asynchronously
      // and the caller gets an empty string for now.
      if (ufinResult == 7700L) {
        pending = true;
        this.chip.requestCardInfo(buffer, handler);
        return "";
      }
      String errorName = String.valueOf(ufinResult);
      ErrorReporter.report(this.callback, errorName);
      return "";
    }
    pending = true;
    this.chip.requestCardInfo(buffer, handler);
    return "";
  }

  /**
   * Returns the serial number on the card (ICC number)
   *
   * @return ICCID
   */
  public final String readIccid() {
    byte[] buf = new byte[64];
    int[] length = new int[1];
    byte[] handle = buffer;
    long ret = 7005L;
    try {
      ICardService service = chip.service;
      if (service == null) {
        ret = 7007L;
      } else {
        // Only RemoteException is caught, and it leaves ret at 7005.
        ret = service.readIccid(handle, buf, length);
      }
    } catch (RemoteException e) {
      // keep the default result
    }

    BaseClientBuilder.log("onServiceConnected > UFIN_GetICCID : " + ret);
    String iccidCard = "";
    if (ret == 0L) {
      try {
        iccidCard = new String(buf);
        // The service reports the valid length, so a length of 20 keeps the first 20 characters. A
        // length past the decoded buffer throws, A999 is reported and the whole decoded buffer is
        // returned.
        return iccidCard.substring(0, length[0]);
      } catch (Exception e) {
        ErrorReporter.report(callback, "A999");
        return iccidCard;
      }
    }
    // Any other code is reported as its decimal string, and an empty ICCID is returned.
    String errorName = String.valueOf(ret);
    ErrorReporter.report(callback, errorName);
    return "";
  }
}
