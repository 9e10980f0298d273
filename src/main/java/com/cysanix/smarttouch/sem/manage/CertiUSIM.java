/*
 * Reads the ICCID and IMSI from the smart card held in the inherited m_oSmartcard by sending fixed
 * APDUs, and forwards worker callbacks to the registered SEManagerConnection. Both readers
 * connect, select a file, read binary data, drop the two trailing status bytes and reorder hex
 * digits, then disconnect in finally. getImsi first runs beforeExecute, which reloads m_oSmartcard
 * from m_oGlobalRepository and checks state and permission; getIccid uses whatever m_oSmartcard
 * already holds. Worker callbacks are re-posted on m_oHandler, so listeners run on the handler's
 * thread.
 */
package com.cysanix.smarttouch.sem.manage;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STUSIMInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import unnamed.StringUtil;
import unnamed.ErrorReporter;

public class CertiUSIM extends AbstractSEM implements AbstractWorker.OnWorkerListener {

    public static final String COMPONENT_ID = "MGR_CERTI_USIM";

    private static CertiUSIM instance;

    /**
     * Creates the instance on the first call only; later calls log their context but keep the
     * first one.
     */
    public static CertiUSIM getInstance(Context context) {
        ErrorReporter.log(">> getInstance()");
        ErrorReporter.log("++ context : [%s]", context);

        if(instance == null) {
            instance = new CertiUSIM(context, COMPONENT_ID);
        }

        return instance;
    }

    private CertiUSIM(Context context, String compId) {
        super(context, compId);

        ErrorReporter.log(">> USIMInfo()");
        ErrorReporter.log("++ context : [%s]", context);
        ErrorReporter.log("++ compId : [%s]", compId);
    }

    @Override
    public void finalize() {
        ErrorReporter.log(">> finalize()");
        super.finalize();
    }

    /**
     * Returns the card's ICCID, or the repository's availableIccid() when reading fails or yields
     * an empty string, and null if the repository is also missing. It skips beforeExecute and the
     * worker-pool check, and treats a connect result of 0 as failure, unlike getImsi.
     */
    public String getIccid() {
        ErrorReporter.log(">> getIccid()");

        String strIccid = null;

        try {
            if(m_oSmartcard.connect() <= 0) throw new Exception("[connect] failed");

            // File select
            byte[] baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes("00A4000C022FE2"));
            ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));

            if(!m_oSmartcard.isResponseSuccess(baRPDU))	throw new Exception("***** File select failed");

            // binary read
            baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes("00B000000A"));
            ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));

            if(!m_oSmartcard.isResponseSuccess(baRPDU))	throw new Exception("***** ICCID read faild");

            // 상태 바이트를 뺀 응답 데이터를 String으로 변경
            int byteLength = baRPDU.length - 2;
            byte[] rsp = new byte[byteLength];
            System.arraycopy(baRPDU, 0, rsp, 0, byteLength);
            String resultStr = StringUtil.toHexString(rsp);

            // Splits the hex string into one character pair per data byte: for data bytes 0x98
            // 0x10, resultStr is "9810" and tmp2 becomes {{"9","8"},{"1","0"}}.
            int loopCnt = resultStr.length() / 2;
            String[][] tmp2 = new String[loopCnt][2];
            int cnt = 0;

            for (int i = 0; i < loopCnt; i++) {
                for (int j = 0; j < tmp2[i].length; j++) {
                    tmp2[i][j] = String.format("%c", resultStr.charAt(cnt));
                    cnt++;
                }
            }

            // iccid String 변경
            strIccid = "";
            // Appends each pair in reverse, swapping the two digits of every byte, so the example
            // above yields "8901".
            for (int i = 0; i < loopCnt; i++) {
                for (int j = tmp2[i].length - 1; j >= 0 ; j--) {
                    strIccid+=tmp2[i][j];
                }
            }

            ErrorReporter.log("++ tmpIccid : [%s]", resultStr);

        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if(m_oSmartcard != null) m_oSmartcard.disconnect();

            // Any failure, including an exception before the read, leaves strIccid null or empty,
            // so the repository value is returned instead when the repository is available.
            if((strIccid == null || strIccid.length() < 1) && m_oGlobalRepository != null) {
                ErrorReporter.log("++ finally m_strIccid : [%s]", strIccid);

                strIccid = m_oGlobalRepository.availableIccid();
            }
        }

        ErrorReporter.log("-- return iccid : [%s]", strIccid);

        return strIccid;
    }

    /**
     * Returns the IMSI digit string, or null after any failure (missing stId, a failed
     * beforeExecute check, a busy worker pool or a bad card response); errors are reported, not
     * thrown.
     */
    public String getImsi() {
        ErrorReporter.log(">> getImsi()");

        String strImsi = null;
        String strTmp = null;
        // Set just before connect so the finally block disconnects only when a connection was
        // attempted, not when an earlier check threw.
        boolean bCardUsed = false;

        try {
            if(m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");

            // Must precede any card access because it reloads m_oSmartcard, which the connect and
            // transmit calls below use.
            beforeExecute();

            // check smartcard
            if(WorkerPoolExecutor.getInstance().isWorking()) {
                throw new Exception("***** smartcard is working");
            }

            // Smartcard connect
            bCardUsed = true;
            if(m_oSmartcard.connect() < 0) throw new Exception("[ smartCard.connect() failed ]");

            byte[] baRPDU;

            // The two selects run in order, each checked before the next command; the read depends
            // on both succeeding.
            baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes("00A4040C10A0000000871002FFFFFFFF89040300FF"));
            ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));

            if(!m_oSmartcard.isResponseSuccess(baRPDU))	throw new Exception("***** File select failed");

            // File select
            baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes("00A4090C026F07"));
            ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));

            if(!m_oSmartcard.isResponseSuccess(baRPDU))	throw new Exception("***** File select failed");

            baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes("00B0000009"));
            ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));

            if(!m_oSmartcard.isResponseSuccess(baRPDU)) throw new Exception("***** IMSI read faild");

            // APDU 18자리 고정 String byte[]로 변경
            int byteLength = baRPDU.length - 2;
            byte[] rsp = new byte[byteLength];
            System.arraycopy(baRPDU, 0, rsp, 0, byteLength);
            String resultStr = StringUtil.toHexString(rsp);
            ErrorReporter.log("++ tmpImsi :[%s]", resultStr);

            // String을 byte 단위로 자름.
            int loopCnt = resultStr.length() / 2;
            String[][] tmp2 = new String[loopCnt][2];
            int cnt = 0;

            for (int i = 0; i < loopCnt; i++) {
                for (int j = 0; j < tmp2[i].length; j++) {
                    tmp2[i][j] = String.format("%c", resultStr.charAt(cnt));
                    cnt++;
                }
            }

            // IMSI String 변경
            strTmp = "";
            // Starting at i = 1 drops the first data byte. For i == 1, j is forced to 0, so only
            // that pair's first digit is appended and the inner loop ends; later bytes are
            // digit-swapped. For resultStr "082943", the result is "234".
            for (int i = 1; i < loopCnt; i++) {
                for (int j = tmp2[i].length - 1; j >= 0 ; j--) {
                    if(i==1) {
                        j = 0;
                    }
                    strTmp+=tmp2[i][j];
                }
            }

            strImsi = strTmp;
            ErrorReporter.log("++ m_strImsi : [%s]", strImsi);

        } catch(Exception e) {
            ErrorReporter.report(e);
        } finally {
            if(bCardUsed && m_oSmartcard != null) m_oSmartcard.disconnect();
        }

        return strImsi;
    }

	/**
	 * Throws STIllegarStateException without a repository or when the state is not
	 * EVENT_STATE_CONNECTED, and STIllegarSmartCardException when the repository gives no
	 * smartcard. The repository check must come first because the next line dereferences it;
	 * m_oSmartcard is overwritten even if a later check throws.
	 */
	private void beforeExecute() throws Exception {

        ErrorReporter.log(">> beforeExecute()");

        if(m_oGlobalRepository == null) throw new STIllegarStateException("***** component state is not connected !!");

        m_oSmartcard = m_oGlobalRepository.getISmartcard();

        if(getState() != SEMConstants.EVENT_STATE_CONNECTED) {
            throw new STIllegarStateException("***** component state is not connected !!");
        }

        if(m_oSmartcard == null) {
            throw new STIllegarSmartCardException("***** smartcard is not available !!");
        }

        // check component permission
        m_oGlobalRepository.checkPermissionComponents(getCompID());
    }

    @Override
    public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
        ErrorReporter.log(">> onDispatchFromWorker()");

        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ status : [%s]", status);
        ErrorReporter.log("++ message : [%s]", message);

        if(m_onSEManagerConnection != null) {
            m_oHandler.post(new Runnable() {

                @Override
                public void run() {

                    SEMDispatchData data = SEMDispatchData.getInstance();

                    data.setType(api);
                    data.setStatus(status);
                    data.setMessage(message);

                    getConnectionForDispatch(CertiUSIM.this).onDispatchAPI(data);
                }

            });
        }
    }

    @Override
    public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {

        ErrorReporter.log(">> onTerminateFromWorker()");

        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ result : [%s]", result);
        ErrorReporter.log("++ resultData : [%s]", resultData);

        try {

            if (APITypeCode.MGR_CERTI_USIM_GET_ICCID.equals((api))) {

                AbstractDao stUSIMInfo;
                stUSIMInfo = (STUSIMInfo)resultData;
                stUSIMInfo.dump(stUSIMInfo);

            } else if (APITypeCode.MGR_CERTI_USIM_GET_IMSI.equals(api)) {

                AbstractDao stUSIMInfo;
                stUSIMInfo = (STUSIMInfo)resultData;
                stUSIMInfo.dump(stUSIMInfo);
            }

        } catch(Exception e) {

            ErrorReporter.report(e);

        } finally {
            if (m_onSEManagerConnection != null) {
                m_oHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        SEMResultData data = SEMResultData.getInstance();

                        data.setType(api);
                        data.setResultCode(result);
                        data.setData(resultData);

                        getConnectionForResult(CertiUSIM.this).onResultAPI(data);
                    }
                });
            }
        }

        return;
    }

    /**
     * Lets the anonymous Runnables read m_onSEManagerConnection when they run rather than when
     * they are posted; both accessors return the same field.
     */
    public static SEManagerConnection getConnectionForResult(CertiUSIM oClass) {
        return oClass.m_onSEManagerConnection;
    }

    public static SEManagerConnection getConnectionForDispatch(CertiUSIM oClass) {
        return oClass.m_onSEManagerConnection;
    }

}
