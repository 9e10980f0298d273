package com.cysanix.smarttouch.sem.nfc;

import android.content.Context;
import android.os.Build;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.CarrierApiConstants;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;

import java.util.UUID;

/**
 * The SDK component NFC_AUTH: whether this phone may use the carrier API (its OS version is at
 * least CARRIER_API_MIN_OS_VERSION_CODE and the component's right was granted). The answer comes to
 * the connection as NFC_AUTH_CARRIER_API_YN with an STAuthInfo.
 */
public class NfcAuth extends AbstractSEM {
	public static final String COMPONENT_ID = "NFC_AUTH";

	private static NfcAuth instance;

	private NfcAuth(Context context) {
		super(context, COMPONENT_ID);
	}

	public static synchronized NfcAuth getInstance(Context context) {
		if (instance == null) {
			instance = new NfcAuth(context);
		}
		return instance;
	}

	public void carrierApiYn() {
		SEMResultData result;
		try {
			m_oGlobalRepository.checkPermissionComponents(COMPONENT_ID);
			if (Build.VERSION.SDK_INT < CarrierApiConstants.CARRIER_API_MIN_OS_VERSION_CODE) {
				APIResultCode code = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
				code.setMessage(CarrierApiConstants.CARRIER_API_UNSUPPORTED_OS);
				result = SEMResultData.getInstance(APITypeCode.NFC_AUTH_CARRIER_API_YN, code, null);
			} else {
				result = SEMResultData.getInstance(APITypeCode.NFC_AUTH_CARRIER_API_YN, APIResultCode.SUCCESS,
						new STAuthInfo(true, UUID.randomUUID().toString(), "Y"));
			}
		} catch (Exception e) {
			result = SEMResultData.getInstance(APITypeCode.NFC_AUTH_CARRIER_API_YN, APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL, null);
		}
		if (m_onSEManagerConnection != null)
			m_onSEManagerConnection.onResultAPI(result);
	}
}
