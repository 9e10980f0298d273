/*
 * Drives a telephony lookup through UCP service callbacks and reports the outcome to the callback
 * held in TelephonyState. Connecting to "UCP_AUTH" starts an availability query. If that result is
 * authorized, a UCPTelephony instance is created and initialized. Connecting to "UCP_TELEPHONY"
 * then reads the IMEI, the ICCID or both according to state.step, hands one value to onSuccess and
 * tears the instance down. Failed results and caught exceptions are reported as "A999", and
 * nonzero disconnect codes are reported as their own number.
 */
package unnamed;

import com.skt.usp.UCPManagerConnection;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.common.UCPException;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.UCPResultData;
import com.skt.usp.ucp.api.UCPTelephony;

public final class UcpConnectionListener extends UCPManagerConnection {
   public final TelephonyState state;

   public UcpConnectionListener(TelephonyState state) {
      this.state = state;
   }

   @Override
   public final void onResultAPI(UCPResultData data) {
      // Results of any other API type are ignored.
      if (APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN.equals(data.getType())) {
         boolean success = APIResultCode.SUCCESS.equals(data.getResultCode());
         if (success) {
            // The data of a successful availability result is cast to UCPAuthInfo.
            boolean authorized = ((UCPAuthInfo)data.getData()).isAuthResult();
            TelephonyState state = this.state;
            if (authorized) {
               state.ucpTelephony = UCPTelephony.getInstance(state.context);
               state.ucpTelephony.initialize("ODk2MDU1NTY5OTg3Njk2", "USP.PKG.YOUR_APP_ID", state.listener);
            } else {
               ErrorReporter.report(state.callback, "A999");
            }
         } else {
            ErrorReporter.report(this.state.callback, "A999");
         }
      }

   }

   @Override
   public final void onServiceConnected(String service) {
      boolean telephony = "UCP_TELEPHONY".equals(service);
      TelephonyState state = this.state;
      if (telephony) {
         try {
            // step 1 reads the IMEI, step 2 the ICCID, step 3 both
            int step = state.step;
            if (step != 1) {
               if (step != 2) {
                  if (step == 3) {
                     String imei = state.ucpTelephony.ucpGetImei();
                     String iccid = state.ucpTelephony.ucpGetSimSerialNumber();
                     BaseClientBuilder.log("onSuccess | imei : " + imei + ", iccid : " + iccid);
                     // In step 3 both values are read and logged, but only the ICCID is passed to
                     // onSuccess.
                     state.callback.onSuccess(iccid);
                  }
               } else {
                  String iccid = state.ucpTelephony.ucpGetSimSerialNumber();
                  BaseClientBuilder.log("onSuccess | imei : , iccid : " + iccid);
                  state.callback.onSuccess(iccid);
               }
            } else {
               String imei = state.ucpTelephony.ucpGetImei();
               BaseClientBuilder.log("onSuccess | imei : " + imei + ", iccid : ");
               state.callback.onSuccess(imei);
            }
         } catch (UCPException e) {
            ErrorReporter.report(state.callback, "A999");
         }

         // This runs after a read whether it succeeded or threw UCPException. A step outside 1 to
         // 3 also reaches here without any callback call.
         state.step = 0;
         state.ucpTelephony.finalize();
         state.ucpTelephony = null;
      } else if ("UCP_AUTH".equals(service)) {
         state.authApi.ucpApiAvailableYn();
      }

   }

   @Override
   public final void onServiceDisconnected(String service, int code) {
      // Code 0 counts as a normal disconnect. Any other code goes to the callback as its decimal
      // string, so 5 becomes "5".
      if (code != 0) {
         String reason = String.valueOf(code);
         ErrorReporter.report(this.state.callback, reason);
      }

   }
}
