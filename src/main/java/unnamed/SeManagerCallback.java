/*
 * Receives applet-management service callbacks for a CardAppletManager and turns them into that
 * owner's shared state. Each result is kept in resultData and, by its API type and result code,
 * sets the owner's appletState to 0 (installed or succeeded) or -1. Issue and delete results then
 * call notify, which wakes a thread waiting on this object's monitor after the state is written.
 * Connection events set or clear the owner's inProgress and initialized flags, then forward the
 * status string or error code to the owner's clientHandle listener.
 */
package unnamed;

import android.util.Log;

import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;

// Applet Callback Listener
public final class SeManagerCallback extends SEManagerConnection {
  public final CardAppletManager owner;
  public SEMDispatchData dispatchData;
  public SEMResultData resultData;

  public SeManagerCallback(CardAppletManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onDispatchAPI(SEMDispatchData dispatch) {
    // The latest dispatch is stored even when it is null, replacing the previous one.
    this.dispatchData = dispatch;
    if (dispatch == null) {
      return;
    }
    APITypeCode apiType = dispatch.getType();
    byte[] tagData = CardAppletManager.EMPTY_DATA;
    apiType.toString();
    apiType.getCompId();
    apiType.getMethodName();
    dispatch.getStatus();
    dispatch.getMessage();
  }

  @Override
  public final synchronized void onResultAPI(SEMResultData result) {
    this.resultData = result;
    if (result == null) {
      return;
    }
    APITypeCode apiType = result.getType();
    byte[] tagData = CardAppletManager.EMPTY_DATA;
    apiType.toString();
    apiType.getCompId();
    apiType.getMethodName();
    APIResultCode resultCode = result.getResultCode();
    resultCode.toString();
    resultCode.getCode();
    resultCode.getMessage();
    Object data = result.getData();
    if (APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS.equals(apiType)) {
      // A missing status, or any value other than INSTALLED, counts as not installed. No notify
      // follows this query.
      if (data != null && data.toString().equals("INSTALLED")) {
        owner.appletState = 0;
      } else {
        owner.appletState = -1;
      }
    } else if (APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET.equals(apiType)) {
      if (APIResultCode.SUCCESS.equals(resultCode)) {
        owner.appletState = 0;
      } else {
        owner.appletState = -1;
      }
      notify();
    } else if (APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET.equals(apiType)) {
      if (APIResultCode.SUCCESS.equals(resultCode)) {
        // A failed delete leaves appletState as it was, but the waiting thread is still woken.
        owner.appletState = -1;
      }
      notify();
    } else if (APITypeCode.NFC_AUTH_CARRIER_API_YN.equals(apiType)) {
      if (APIResultCode.SUCCESS.equals(resultCode)) {
        // On success the data is cast to STAuthInfo, so a successful carrier check must carry that
        // type.
        owner.appletState = 0;
        STAuthInfo authInfo = (STAuthInfo) result.getData();
        authInfo.isAuthResult();
        authInfo.getTid();
        authInfo.getAuthResult_msg();
      } else {
        owner.appletState = -1;
        Log.d("TAG", "carrier_code: " + result.getResultCode().getCode());
        Log.d("TAG", "carrier_message: " + result.getResultCode().getMessage());
      }
    }
  }

  @Override
  public final void onServiceConnected(String storeStatus) {
    owner.inProgress = true;
    byte[] tagData = CardAppletManager.EMPTY_DATA;
    ((AppEventListener) owner.clientHandle).onAppletEvent(storeStatus);
  }

  @Override
  public final void onServiceDisconnected(String description, int errorCode) {
    // The chained assignment clears both inProgress and initialized before the listener receives
    // the error code.
    owner.inProgress = owner.initialized = false;
    byte[] tagData = CardAppletManager.EMPTY_DATA;
    ((AppEventListener) owner.clientHandle).handleErrorCode(errorCode);
  }
}
