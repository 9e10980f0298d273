package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {
    public static final String COMPONENT_ID = "STD_TRP";

    private static Transportation instance = null;

    public static final int TYPE_OF_TMONEY = 1; // Tmoney
    public static final int TYPE_OF_CACHBEE = 2; // Cashbee

    private static final byte[] balanceCmdTmoney = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01};
    private static final byte[] balanceCmdCashbee = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};

    private static final byte[] cashbeeAid = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x52, 0x00, 0x01};

    private final String cashbeePackage = "com.ebcard.skcashbee";

    private String aid; // result of getMainPostPayTrans()


    private Transportation(Context context, String compId) {

        super(context, compId);

        ErrorReporter.log(">> Transportation()");
        ErrorReporter.log("++ context : [%s]", context);
        ErrorReporter.log("++ compId : [%s]", compId);
    }

    /**
     * The context from the first call builds the single instance; the context passed on later
     * calls is only logged.
     */
    public static Transportation getInstance(Context context) {

        ErrorReporter.log(">> getInstance()");
        ErrorReporter.log("++ context : [%s]", context);

        if (instance == null) {
            instance = new Transportation(context, COMPONENT_ID);
        }

        return instance;
    }

    @Override
    public void finalize() {

        ErrorReporter.log(">> finalize()");

        super.finalize();
    }

    // type (TYPE_OF_TMONEY | TYPE_OF_CACHBEE)
    public long getBalance(int type) {

        ErrorReporter.log(">> getBalance()");
        ErrorReporter.log("++ type : [%s]", type);
        try {
            // The same guard order is used in each public query: stId first, then the connection,
            // then the busy check, all before the card is touched.
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            switch (type) {
                case TYPE_OF_TMONEY:
                    return (getTmoneyBalance2());
                case TYPE_OF_CACHBEE:
                    return (getCashbeeBalance2());
                default:
                    throw new Exception("[ invalid parameter(type) ]");
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return -1;
    }

    public String getMainPostPayTrans() {
        ErrorReporter.log(">> getMainPostPayTrans()");
        // Cleared first so that a failure, or a select that sets nothing, returns null instead of
        // the result of an earlier call.
        aid = null;

        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            // The connection is opened explicitly here because this method closes it in its
            // finally block.
            if (m_oSmartcard.connect() < 0) {
                throw new Exception("[ smartCard.connect() failed ]");
            }
            selectAndParseTags(cashbeeAid);
            return aid;

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            if (null != m_oSmartcard) {
                m_oSmartcard.disconnect();
            }
        }
        return null;
    }

    public String[] getPostPayTransList() {
        ErrorReporter.log(">> getPostPayTransList()");

        ArrayList<String> oAidList = new ArrayList<String>();

        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            if (m_oSmartcard.connect() < 0) {
                throw new Exception("[ smartCard.connect() failed ]");
            }
            byte[] bRet = m_oSmartcard.cmdSELECT(cashbeeAid);
            if (!m_oSmartcard.isResponseSuccess(bRet)) {
                throw new Exception("[ select failed ]");
            }

            int lenRes = 0;
            int nResStartIdx = 0;
            String aidStr;

            final byte[] commandRead = new byte[]{
                    (byte) 0x80,
                    (byte) 0x42,
                    (byte) 0x00,
                    (byte) 0x01,
                    (byte) 0x00,
            };
            final byte[] commandRead_ = new byte[]{
                    (byte) 0x80,
                    (byte) 0x42,
                    (byte) 0x00,
                    (byte) 0x01,
            };

            int i = 0;
            int nTemp = 0;

            // 1. Read the list
            if (null == (bRet = m_oSmartcard.transmit(commandRead_))) {
                return null;
            }

            // A 0x6C status means the card rejected the length; the byte after it gives the length
            // it expects, and the command is resent with that value in its last byte.
            if (((int) bRet[nResStartIdx] == 0x6c)) { // wrong length, the second byte holds the expected one
                lenRes = (int) bRet[nResStartIdx + 1]; // expected length
                commandRead[4] = (byte) lenRes;

                ErrorReporter.log("++ lenRes : [%s]", lenRes);

                bRet = m_oSmartcard.transmit(commandRead);
            }

            if (!m_oSmartcard.isResponseSuccess(bRet)) {
                throw new Exception("[ read failed ]");
            }

            // tag-length-value entries; tag 0x4F holds an AID
            int tmpCnt = bRet.length - 2;
            // Each entry is tag, length, then that many value bytes, so the index moves by 2 plus
            // the length. For example, 4F 07 followed by seven bytes moves it from 0 to 9.
            for (i = 0; i < tmpCnt; i = i + 2 + nTemp) {
                if ((int) bRet[nResStartIdx + i] == 0x4F) {
                    nTemp = (int) bRet[nResStartIdx + i + 1];
                    aidStr = StringUtil.bytesToString(bRet, nResStartIdx + i + 2, nTemp);

                    ErrorReporter.log("++ aid : [%s]", aidStr);

                    oAidList.add(aidStr);
                } else {
                    nTemp = (int) bRet[nResStartIdx + i + 1];
                }
            }

            // An empty list is returned as null rather than as an empty array, the same as on any
            // failure.
            if (oAidList.size() > 0) {
                String[] strArr = new String[oAidList.size()];
                strArr = oAidList.toArray(strArr);

                return strArr;
            }

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            if (null != m_oSmartcard) {
                m_oSmartcard.disconnect();
            }
        }
        return null;
    }



    public boolean getTranitpassYn() {
        ErrorReporter.log(">> getTranitpassYn()");
        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            // True only when exactly one of the two is available. Both or neither counts as a
            // failure and returns false.
            if (isAvailableTMoney2() == isAvailableCashbee2()) {
                throw new Exception("[ isAvailableTMoney() == isAvailableCashbee() ]");
            } else
                return true;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return false;
    }

    @Override
    public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
        ErrorReporter.log(">> onDispatchFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ status : [%s]", status);
        ErrorReporter.log("++ message : [%s]", message);

        // Without a registered connection listener the event is dropped. Otherwise it is delivered
        // on the handler's thread, not the worker's.
        if (null != m_onSEManagerConnection) {
            m_oHandler.post(new Runnable() {
                public void run() {
                    SEMDispatchData data = SEMDispatchData.getInstance();
                    data.setType(api);
                    data.setStatus(status);
                    data.setMessage(message);

                    m_onSEManagerConnection.onDispatchAPI(data);
                }
            });
        }
    }

    @Override
    public void onTerminateFromWorker(final  APITypeCode api, final APIResultCode result, final Object data) {
        ErrorReporter.log(">> onTerminateFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ result : [%s]", result);
        ErrorReporter.log("++ resultData : [%s]", data);

        try {
            if (APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE.equals(api)) {
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY.equals(api)) {
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_LOCK_CASHBEE.equals(api)) {
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED.equals(api)) {
                ErrorReporter.log("++ STD_TRP_REQUEST_IS_TRANS_ISSUED");
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION.equals(api)) {
                ErrorReporter.log("++ STD_TRP_REQUEST_ISSUE_TRANSPORTATION");
                String tid  = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_LOCK_TRANSPORTATION.equals(api)) {
                ErrorReporter.log("++ STD_TRP_REQUEST_LOCK_TRANSPORTATION");
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION.equals(api)) {
                ErrorReporter.log("++ STD_TRP_REQUEST_ENABLE_TRANSPORTATION");
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if (APITypeCode.STD_TRP_REQUEST_DELETE_POST_PAY.equals(api)) {
                ErrorReporter.log("++ STD_TRP_REQUEST_DELETE_POST_PAY");
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            } else if((APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF.equals(api))){
                ErrorReporter.log("++ STD_TRP_REQUEST_SET_CONFIGDF");
                String tid = (String) data;
                ErrorReporter.log("++ tid : [%s]", tid);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            if (null != m_onSEManagerConnection) {
                m_oHandler.post(new Runnable() {
                    public void run() {
                        SEMResultData resultData = SEMResultData.getInstance();
                        resultData.setType(api);
                        resultData.setResultCode(result);
                        resultData.setData(data);

                        m_onSEManagerConnection.onResultAPI(resultData);
                    }
                });
            }
        }
    }
}
