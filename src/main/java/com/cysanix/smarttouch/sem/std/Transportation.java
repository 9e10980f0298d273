/*
 * Exposes one lazily created component, id STD_TRP, that works on the smartcard held by the global
 * repository in two ways. The synchronous methods (balance, applet availability, post-pay list,
 * main post-pay value, post-pay setting) open the card themselves, send SELECT and other commands,
 * parse the reply and disconnect in finally blocks, returning -1, false or null on failure. The
 * request methods validate state and hand a worker to WorkerPoolExecutor with this object as
 * listener. Only failures found before queuing are posted from those methods. The worker later
 * reports through onDispatchFromWorker and onTerminateFromWorker, which relay to
 * m_onSEManagerConnection on m_oHandler. Every card or request method first needs a non-empty
 * m_strStId and a passing ensureConnected, which also refreshes m_oSmartcard.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;
import android.content.pm.PackageInfo;
import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarPackageNameException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.ConfigDFParamData;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.TagInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableAppletForTrans;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableTransportation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueTransportation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockAppletForTmoney;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockTransporatation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestSetConfigDF;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestTransportationList;
import java.util.ArrayList;
import unnamed.ErrorReporter;
import unnamed.StringUtil;

public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {
    /**
     * Passed to the superclass as the component id when getInstance first builds the object.
     */
    public static final String COMPONENT_ID = "STD_TRP";

    /**
     * Created on the first getInstance call and returned unchanged afterwards, so Context
     * arguments of later calls are only logged.
     */
    private static Transportation instance = null;

    /**
     * Selector values accepted by getBalance; any other int makes getBalance report an error and
     * return -1.
     */
    public static final int TYPE_OF_TMONEY = 1; // Tmoney
    public static final int TYPE_OF_CACHBEE = 2; // Cashbee

    /**
     * Both arrays are used as SELECT values for the two applet types in the balance and
     * availability helpers, and in hex form as the value handed to the lock and enable workers;
     * they differ only in their fifth byte.
     */
    private static final byte[] balanceCmdTmoney = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01};
    private static final byte[] balanceCmdCashbee = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};

    /**
     * SELECT value sent by getMainPostPayTrans, getPostPayTransList and setPostPayTransportation
     * before their own commands.
     */
    private static final byte[] cashbeeAid = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x52, 0x00, 0x01};

    private final String cashbeePackage = "com.ebcard.skcashbee";

    /**
     * Written by selectAndParseTags while it walks a SELECT reply and read back by
     * getMainPostPayTrans, which clears it before each run.
     */
    private String aid; // result of getMainPostPayTrans()


    /**
     * Private, so instances come only from getInstance.
     */
    private Transportation(Context context, String compId) {

        super(context, compId);

        ErrorReporter.log(">> Transportation()");
        ErrorReporter.log("++ context : [%s]", context);
        ErrorReporter.log("++ compId : [%s]", compId);
    }

    /**
     * Builds the instance on first use with COMPONENT_ID; every later call returns the same object
     * whatever Context it is given.
     */
    public static Transportation getInstance(Context context) {

        ErrorReporter.log(">> getInstance()");
        ErrorReporter.log("++ context : [%s]", context);

        if (instance == null) {
            instance = new Transportation(context, COMPONENT_ID);
        }

        return instance;
    }

    /**
     * Only logs and delegates to the superclass's finalize.
     */
    @Override
    public void finalize() {

        ErrorReporter.log(">> finalize()");

        super.finalize();
    }

    // type (TYPE_OF_TMONEY | TYPE_OF_CACHBEE)
    public long getBalance(int type) {

        // Returns what the per-type helper read, or -1 when the stId is empty, ensureConnected
        // throws, a worker is busy, the type is unknown or the helper itself fails; the helpers
        // also return -1 on failure, so the value alone cannot tell these cases apart.
        ErrorReporter.log(">> getBalance()");
        ErrorReporter.log("++ type : [%s]", type);
        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            // Refuses while isWorking() reports true, so this call does not open the card while a
            // queued worker may be using it.
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            // Example: getBalance(2) reads through getCashbeeBalance2 and its balanceCmdCashbee
            // selection; getBalance(3) throws, is reported and ends at the -1 return.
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

    /**
     * Selects cashbeeAid and lets selectAndParseTags fill the aid field from the SELECT reply,
     * then returns that field; null comes back when a check fails or the walk never set it.
     */
    public String getMainPostPayTrans() {
        ErrorReporter.log(">> getMainPostPayTrans()");
        // Cleared first so a value from an earlier call cannot leak into this result.
        aid = null;

        // Set just before connect(), so a failed stId, state or busy check leaves the finally
        // block without a disconnect.
        boolean bCardUsed = false;
        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            bCardUsed = true;
            // Only a negative return counts as failure here; the balance and availability helpers
            // also reject zero.
            if (m_oSmartcard.connect() < 0) {
                throw new Exception("[ smartCard.connect() failed ]");
            }
            selectAndParseTags(cashbeeAid);
            return aid;

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            if (bCardUsed && null != m_oSmartcard) {
                m_oSmartcard.disconnect();
            }
        }
        return null;
    }

    /**
     * Selects cashbeeAid, reads a list with a two-step length exchange and collects the value of
     * each 0x4F entry as a string; returns null when no entry was found or any step fails.
     */
    public String[] getPostPayTransList() {
        ErrorReporter.log(">> getPostPayTransList()");

        ArrayList<String> oAidList = new ArrayList<String>();

        boolean bCardUsed = false;
        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            bCardUsed = true;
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

            // commandRead_ is the four-byte header sent first; commandRead is the same header with
            // one more length byte, filled in only when the card asks for a retry.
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
                // A null reply ends the call with null; the finally block still disconnects
                // because bCardUsed is already true.
                return null;
            }

            if (((int) bRet[nResStartIdx] == 0x6c)) { // wrong length, the second byte holds the expected one
                lenRes = (int) bRet[nResStartIdx + 1]; // expected length
                // Example: a first reply starting 6C 20 stores 0x20 into byte 4, so the retry asks
                // for 32 bytes.
                commandRead[4] = (byte) lenRes;

                ErrorReporter.log("++ lenRes : [%s]", lenRes);

                bRet = m_oSmartcard.transmit(commandRead);
            }

            // Checks whichever reply came last: the first one when no retry happened, otherwise
            // the retry's.
            if (!m_oSmartcard.isResponseSuccess(bRet)) {
                throw new Exception("[ read failed ]");
            }

            // tag-length-value entries; tag 0x4F holds an AID
            int tmpCnt = bRet.length - 2;
            // The bound excludes the last two reply bytes, the status word; each step jumps over
            // the tag byte, the length byte and the value. Example: reply 4F 02 A0 01 90 00 gives
            // tmpCnt 4, one entry taken from bytes 2 and 3, then i becomes 4 and the loop ends.
            for (i = 0; i < tmpCnt; i = i + 2 + nTemp) {
                if ((int) bRet[nResStartIdx + i] == 0x4F) {
                    nTemp = (int) bRet[nResStartIdx + i + 1];
                    aidStr = StringUtil.bytesToString(bRet, nResStartIdx + i + 2, nTemp);

                    ErrorReporter.log("++ aid : [%s]", aidStr);

                    oAidList.add(aidStr);
                } else {
                    // Entries with any other tag are skipped by their length byte without reading
                    // the value.
                    nTemp = (int) bRet[nResStartIdx + i + 1];
                }
            }

            // An empty list falls through to the final null return, so callers get null both for
            // no entries and for errors.
            if (oAidList.size() > 0) {
                String[] strArr = new String[oAidList.size()];
                strArr = oAidList.toArray(strArr);

                return strArr;
            }

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        } finally {
            if (bCardUsed && null != m_oSmartcard) {
                m_oSmartcard.disconnect();
            }
        }
        return null;
    }



    /**
     * Returns true only when exactly one of the two applet selections succeeds; both succeeding or
     * both failing throws, is reported and gives false, as do failed stId, connection and busy
     * checks.
     */
    public boolean getTranitpassYn() {
        ErrorReporter.log(">> getTranitpassYn()");
        try {
            if (null == m_strStId || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }
            ensureConnected();
            if (WorkerPoolExecutor.getInstance().isWorking())
                throw new Exception("***** smartcard is working");
            // Java evaluates the left side first, so isAvailableTMoney2 connects and disconnects
            // before isAvailableCashbee2 does the same. Example: true from the first and false
            // from the second differ, so true is returned; true and true are equal and lead to
            // false.
            if (isAvailableTMoney2() == isAvailableCashbee2()) {
                throw new Exception("[ isAvailableTMoney() == isAvailableCashbee() ]");
            } else
                return true;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return false;
    }

    /**
     * Relays a worker's progress to m_onSEManagerConnection on m_oHandler's thread; nothing is
     * posted when no listener is set. The Runnable captures the three final arguments, so the
     * values seen by the listener are those of this call.
     */
    @Override
    public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
        ErrorReporter.log(">> onDispatchFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ status : [%s]", status);
        ErrorReporter.log("++ message : [%s]", message);

        if (null != m_onSEManagerConnection) {
            m_oHandler.post(new Runnable() {
                public void run() {
                    // The dispatch object is filled inside run(), on the handler's thread, right
                    // before the listener call.
                    SEMDispatchData data = SEMDispatchData.getInstance();
                    data.setType(api);
                    data.setStatus(status);
                    data.setMessage(message);

                    m_onSEManagerConnection.onDispatchAPI(data);
                }
            });
        }
    }

    /**
     * Called when a worker finishes. The branches only log the data as a tid string for the listed
     * API codes; the finally block forwards the unchanged type, code and data to the listener in
     * every case, also for unlisted codes.
     */
    @Override
    public void onTerminateFromWorker(final  APITypeCode api, final APIResultCode result, final Object data) {
        ErrorReporter.log(">> onTerminateFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ result : [%s]", result);
        ErrorReporter.log("++ resultData : [%s]", data);

        try {
            if (APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE.equals(api)) {
                // A data value that is not a String throws ClassCastException here; it is caught
                // and reported, and the finally block still delivers the result.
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
            // Posted to m_oHandler so the listener runs on that handler's thread, not on the
            // worker's.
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
    private static final byte[] PROPRIETARY_AID = {-44, 16, 0, 0, 20, 0, 1};
    private static final byte[] INTERNATIONAL_AID = {-96, 0, 0, 4, 82, 0, 1};
	
	/**
	 * Queues WorkerToRequestEnableTransportation for the given aid after the stId, connection and
	 * busy checks; the outcome arrives later through onTerminateFromWorker. The aid is passed to
	 * the worker as given, without a check here.
	 */
	public void requestEnableTransportation(final String aid) {
		ErrorReporter.log(">> requestEnableTransportation()");
		ErrorReporter.log("++ aid : [%s]", aid);

		APIResultCode resultCode = APIResultCode.SUCCESS;

		try {
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			this.ensureConnected();

			// The busy check throws a plain Exception, which the last catch maps to ERROR_UNKNOWN.
			if( WorkerPoolExecutor.getInstance().isWorking() ) {
				throw new Exception("***** smartcard is working");
			}
			
			// Looked up by the literal component id; its package name goes to the worker together
			// with the value of generateIccid().
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestEnableTransportation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, this));		// SmartCard에 Enable Transportation 수행을 요청한다.
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			// Only failures are posted here; on SUCCESS the listener hears nothing from this
			// method and waits for the worker's report.
			if (!APIResultCode.SUCCESS.equals(resultCode) && m_onSEManagerConnection != null) {
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION, resultCode, null);
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(result);
					}
				});
			}
		}
	}

    /**
     * Rejects a null or empty aid up front with ERROR_INVALID_PARAM. It has no busy check, so it
     * queues even while another worker runs. STIllegarAidPermissionException gets its own code,
     * but a package-name exception would end as ERROR_UNKNOWN.
     */
    public void requestIssueTransportation(String aid) {
        ErrorReporter.log(">> requestIssueMCard()");
        ErrorReporter.log("++ aid : [%s]", aid);

        APIResultCode resultCode = APIResultCode.SUCCESS;
        try {
            if (aid == null || aid.length() < 1) {
                throw new IllegalArgumentException("***** aid is invalid !!");
            }

            if (m_strStId == null || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }

            ensureConnected();

            SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo("STD_TRP");

            WorkerPoolExecutor wpe = WorkerPoolExecutor.getInstance();
            wpe.execute(new WorkerToRequestIssueTransportation(m_oContext, m_oSmartcard, m_strStId,
                    generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, "", this));

        } catch (IllegalArgumentException iae) {
            ErrorReporter.report(iae);
            resultCode = APIResultCode.ERROR_INVALID_PARAM;
        } catch (STIllegarStIdException se) {
            ErrorReporter.report(se);
            resultCode = APIResultCode.ERROR_INVALID_STID;
        } catch (STIllegarStateException stIllegarStateException) {
            ErrorReporter.report(stIllegarStateException);
            resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch (STIllegarSmartCardException stIllegarSmartCardException) {
            ErrorReporter.report(stIllegarSmartCardException);
            resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
        } catch (STIllegarCompPermissionException stIllegarCompPermissionException) {
            ErrorReporter.report(stIllegarCompPermissionException);
            resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
        } catch (STIllegarAidPermissionException stIllegarAidPermissionException) {
            ErrorReporter.report(stIllegarAidPermissionException);
            resultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
        } catch (Exception e) {
            ErrorReporter.report(e);
            resultCode = APIResultCode.ERROR_UNKNOWN;
        } finally {
            // failures are reported asynchronously; success is reported by the worker callback
            if (!resultCode.equals(APIResultCode.SUCCESS) && m_onSEManagerConnection != null) {
                final SEMResultData result = SEMResultData.getInstance(
                        APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION, resultCode, null);
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        m_onSEManagerConnection.onResultAPI(result);
                    }
                });
            }
        }
    }
	
	/**
	 * Queues WorkerToRequestLockAppletForTmoney with balanceCmdTmoney in hex form as the applet
	 * value; failures before queuing are posted as STD_TRP_REQUEST_LOCK_TMONEY.
	 */
	public void requestLockTmoney() {
		ErrorReporter.log(">> requestLockTmoney()");

		APIResultCode errorCode = APIResultCode.SUCCESS;

		try {
			if(m_strStId == null || m_strStId.length() < 1){
				throw new STIllegarStIdException("***** invalid stId");
			}
			ensureConnected();

			// Same busy gate as the other card methods; it ends as ERROR_UNKNOWN through the
			// generic catch.
			if(WorkerPoolExecutor.getInstance().isWorking()){
				throw new Exception("***** smartcard is working");
			}

			SEMAppInfo appInfo = m_oGlobalRepository
					.getAppInfo("STD_TRP");

			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestLockAppletForTmoney(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", StringUtil.toHexString(balanceCmdTmoney), this));
		}catch(STIllegarStIdException e){
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_PACKAGE;
		}catch (Exception e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_UNKNOWN;
		} finally{
			// Deliver the failure result on the handler's thread
			if (! APIResultCode.SUCCESS.equals(errorCode) && m_onSEManagerConnection != null) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY, errorCode, null);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(resultData);
					}
				});	
			}
		}

	}

	/**
	 * Same checks as requestLockTmoney, but passes the caller's aid unchecked to
	 * WorkerToRequestLockTransporatation; early failures are posted as
	 * STD_TRP_REQUEST_LOCK_TRANSPORTATION.
	 */
	public void requestLockTransportation(String aid) {
		ErrorReporter.log(">> requestLockTransportation()");
		ErrorReporter.log("++ aid : [%s]", aid);

		APIResultCode errorCode = APIResultCode.SUCCESS;

		try {
			if(m_strStId == null || m_strStId.length() < 1){
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			ensureConnected ();

			if(WorkerPoolExecutor.getInstance().isWorking()){
				throw new Exception("***** smartcard is working");
			}
			
			SEMAppInfo appInfo = m_oGlobalRepository
					.getAppInfo("STD_TRP");
			
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestLockTransporatation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, this));
		}catch(STIllegarStIdException e){
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_PACKAGE;
		}catch (Exception e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_UNKNOWN;
		} finally{
			// Deliver the failure result on the handler's thread
			if (! APIResultCode.SUCCESS.equals(errorCode) && m_onSEManagerConnection != null) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TRANSPORTATION, errorCode, null);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(resultData);
					}
				});	
			}
		}

	}
	
	
    


	/**
	 * STD_TRP 패키지의 config DF 설정을 요청하는 API<br>
	 * <br>
	 * 오류가 발생하면 결과를 handler를 통해 전달한다.<br>
	 * 
	 * @param configData ConfigDFParamData
	 */
	public void requestSetConfigDF(ConfigDFParamData configData) {
		ErrorReporter.log(">> requestSetConfigDF()");
		
		APIResultCode apiResultCode = APIResultCode.SUCCESS;
		try {
			
			// A null configData is the only argument check; the aid is read from
			// configData.getADFAID() afterwards and is not checked itself. This method has no busy
			// check.
			if(configData == null ) throw new IllegalArgumentException("***** aid is invalid !!");
			
			if( m_strStId == null || m_strStId.length() < 1 ) throw new STIllegarStIdException("***** invalid stId");
			

			String strAid = configData.getADFAID();
			ErrorReporter.log("++ aid : [%s]" , strAid);

			
			ensureConnected();
			
			
			SEMAppInfo compInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			// The worker gets both the extracted aid and the whole configData, plus an empty
			// string argument, and reports through this object's callbacks.
			WorkerToRequestSetConfigDF apiWorker = new WorkerToRequestSetConfigDF(m_oContext, m_oSmartcard, m_strStId, generateIccid(), compInfo.getPkgName(), "STD_TRP", strAid, "", configData, this);
			WorkerPoolExecutor.getInstance().execute(apiWorker);
			
			

		} catch (IllegalArgumentException e) {
			
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		    
		} catch (STIllegarStIdException e) {
			
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
			
		} catch (STIllegarStateException e) {
		
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
			
		} catch (STIllegarSmartCardException e) {
			
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
			
		} catch (STIllegarCompPermissionException e) {
		
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
			
		} catch (STIllegarAidPermissionException e) {
			
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
			
		} catch (Exception e) {
			
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode) && m_onSEManagerConnection != null) {
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF, apiResultCode, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						m_onSEManagerConnection.onResultAPI(result);
					}
				});
			}
		}
	}

    


	/**
	 * 교통카드 applet 활성화를 요청하는 API<br>
	 * 오류가 발생하면 결과를 handler를 통해 전달한다.<br>
	 * 
	 * @param idx applet type (1 또는 2)
	 */
	public void requestTransportationEnable(int idx) {
		// Starts at SUCCESS so that the finally block posts only when a catch replaced it.
		APIResultCode apiResultCode = APIResultCode.SUCCESS;
		try {

			// Example: idx 1 selects balanceCmdTmoney and idx 2 balanceCmdCashbee for the worker;
			// idx 0 or 3 throws and is posted as ERROR_INVALID_PARAM.
			if( idx != 1 && idx != 2 ) throw new IllegalArgumentException("***** invalid type");


			if( m_strStId == null || m_strStId.length() < 1 ) throw new STIllegarStIdException("***** invalid stId");

			
			ensureConnected();
			
			
			// Smartcard가 작업중에는 예외 처리 한다.
			if( WorkerPoolExecutor.getInstance().isWorking() ) throw new Exception("***** smartcard is working");

			SEMAppInfo compInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			WorkerPoolExecutor.getInstance().execute( new WorkerToRequestEnableAppletForTrans(m_oContext, m_oSmartcard, m_strStId, generateIccid(), compInfo.getPkgName(), "STD_TRP", ( idx == 1 ? StringUtil.toHexString(balanceCmdTmoney) : StringUtil.toHexString(balanceCmdCashbee) ), this) );

		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode) && m_onSEManagerConnection != null) {
				// Uses STD_TRP_REQUEST_TRANSPORTATION_ENABLE, a different code from
				// requestEnableTransportation's STD_TRP_REQUEST_ENABLE_TRANSPORTATION, so
				// listeners can tell the two calls apart.
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE, apiResultCode, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						m_onSEManagerConnection.onResultAPI(result);
					}
				});
			}
		}
	}

    //-------------------------------------------------------------------------------------------------------------------
    //  APIs - request transportation list
    //-------------------------------------------------------------------------------------------------------------------        
    /**
     * 교통카드 정보조회 메소드이다.
     * 교통카드 정보를 비동기로 조회받는다.
     */
    public void requestTransportationList()
    {
        ErrorReporter.log(">> requestTransportationList()");
            
        APIResultCode       resultCode          = APIResultCode.SUCCESS;
        
        try {
            if(m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
            ensureConnected();
            
            // Looks up app info by getCompID() where the other request methods use the literal id.
            // This method has no busy check, and its worker gets no smartcard reference, only
            // context, stId, ICCID value and package name.
            final SEMAppInfo    appInfo             = m_oGlobalRepository.getAppInfo(getCompID());
            
            WorkerPoolExecutor.getInstance().execute(new WorkerToRequestTransportationList(m_oContext, m_strStId, generateIccid(), appInfo.getPkgName(), "", this));
            
        }catch (STIllegarStIdException e) {
            ErrorReporter.report(e);
            resultCode      = APIResultCode.ERROR_INVALID_STID;
        }catch (STIllegarStateException e) {
            ErrorReporter.report(e);
            resultCode      = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        }catch (STIllegarSmartCardException e) {
            ErrorReporter.report(e);
            resultCode      = APIResultCode.ERROR_INVALID_SMARTCARD;            
        }catch (STIllegarCompPermissionException e) {
            ErrorReporter.report(e);
            resultCode      = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
        }catch (Exception e) {
            ErrorReporter.report(e);
            resultCode      = APIResultCode.ERROR_UNKNOWN;
        }finally {
            if(!APIResultCode.SUCCESS.equals(resultCode) && m_onSEManagerConnection != null) {
                final SEMResultData result                  = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_LIST, resultCode, null);
                m_oHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        m_onSEManagerConnection.onResultAPI(result);
                    }
                });
                
            }
        }
    }


    /**
     * Selects cashbeeAid, then sends the hex-decoded param as the data of one command; returns
     * true only when the connect, the SELECT and that command all succeed, and false otherwise.
     */
    public boolean setPostPayTransportation(String param)
    {
        boolean result = false;
        ErrorReporter.log(">> setPostPayTransportation()");
        ErrorReporter.log("", param);
        
        boolean bCardUsed = false;
        try{
            if(m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
            ensureConnected();
            
            if (WorkerPoolExecutor.getInstance().isWorking()){
               throw new Exception("***** smartcard is working");      
            }
            
            // SmartCard를 Open한다.
            bCardUsed = true;
            if(this.m_oSmartcard.connect() < 0)
            {
                throw new Exception("[ smartCard.connect() failed ]");
            }

            //  SELECT 명령어 전송.   
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT(cashbeeAid);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) {
                
                throw new Exception("[ select failed ]");                
            }
            
            byte[] byteParam = StringUtil.hexToBytes(param);

            // Layout: four header bytes, one length byte, then the data. Example: if hexToBytes
            // yields 01 02, the command is 80 48 00 00 02 01 02, seven bytes.
            byte[] readCmd = new byte[5 + byteParam.length];
            readCmd[0] = (byte)0x80;
            readCmd[1] = (byte)0x48;
            readCmd[2] = (byte)0x00;
            readCmd[3] = (byte)0x00;
            // Only the low eight bits of the length are kept, so data of 256 bytes would give a
            // length byte of 0.
            readCmd[4] = (byte)byteParam.length;
            
            for (int i = 0; i < byteParam.length; i++) {
                   readCmd[5+i] = byteParam[i];
            }
            
            selectResponse = this.m_oSmartcard.transmit(readCmd);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) {
                throw new Exception("[ read failed ]");
            }

            result = true;
        }catch (Exception e) {
           
            ErrorReporter.report(e);                        
        }finally{
            
            // Disconnects only when the checks passed and connect() was tried, matching the
            // bCardUsed rule of the other direct card methods.
            if(bCardUsed && this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
        
        return result;      
    }    
    
    //-------------------------------------------------------------------------------------------------------------------
    //  privates
    //-------------------------------------------------------------------------------------------------------------------
    /**
     * 현재 앱이 캐쉬비 패키지명을 가지고 있는지 확인한다.
     * @throws Exception
     */
    private void verifyPackageName() throws Exception {
        ensureConnected();
        
        PackageInfo packageInfo = m_oContext.getPackageManager().getPackageInfo(m_oContext.getPackageName(), 0);
        if(!"com.ebcard.skcashbee".equals(packageInfo.packageName)) throw new STIllegarPackageNameException("***** invalid application use");
    }
    
    
    // Checks that the component is connected, has a smartcard and holds the component permission.
    private void ensureConnected() throws Exception {

        // Logs under the name beforeExecute; any of the checks below throws, and callers map the
        // exception type to a result code.
        ErrorReporter.log(">> beforeExecute()");

        // Tested first because the next line dereferences the repository.
        if (m_oGlobalRepository == null)
            throw new STIllegarStateException("***** component state is not connected !!");

        // Refreshed on every call, so each method that runs this works with the repository's
        // current smartcard, which may be null.
        this.m_oSmartcard = m_oGlobalRepository.getISmartcard();

        // 50: connected state
        if (getState() != SEMConstants.EVENT_STATE_CONNECTED)
            throw new STIllegarStateException("***** component state is not connected !!");
        // Tested after the state check, so a component that is not connected reports a state error
        // even when the card is also missing.
        if (this.m_oSmartcard == null)
            throw new STIllegarSmartCardException("***** smartcard is not available !!");

        // Runs last, only once state and card are in place; if it throws
        // STIllegarCompPermissionException, the request methods map it to
        // ERROR_COMPONENT_PERMISSION_FAIL.
        m_oGlobalRepository.checkPermissionComponents(getCompID());
    }


    /**
     * 교통카드 중 티머니인 경우 잔액을 조회한다.
     * @return 잔액
     */
    private long getTmoneyBalance2()
    {
        // Opens the card, selects with balanceCmdTmoney and turns the whole successful reply into
        // a number with StringUtil.bytesToLong; returns -1 on any failure. A zero from connect()
        // counts as failure here.
        ErrorReporter.log(">> getTmoneyBalance()");
        
        long              balance         = -1;
        
        try {
            if(this.m_oSmartcard == null) throw new Exception("[ invalid SmartCard ]");
            
            
            // SmartCard를 Open한다.
            if(this.m_oSmartcard.connect() <= 0) throw new Exception("[ Smartcard connection failed ]");
            
            //  SELECT 명령어 전송.   
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT("", Transportation.balanceCmdTmoney);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) {
                
                throw new Exception("[ select failed ]");                
            }
            
            byte[] cmdBalance = { };
            byte[] result = this.m_oSmartcard.transmit(cmdBalance);
            // An unsuccessful reply is not an exception; it simply leaves balance at -1 for the
            // final return.
            if(this.m_oSmartcard.isResponseSuccess(result)) {
                
                balance = StringUtil.bytesToLong(result);
                
                ErrorReporter.log("++ balance : [%s]", balance);
                return balance;
            }
            
        }catch (Exception e) {
            ErrorReporter.report(e);
            
        }finally{
            
            // Disconnects whenever a card object exists, also when connect() failed, because there
            // is no flag tracking whether the card was opened.
            if(this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
        
        return balance;
        
        
    }

    /**
     * Same steps as getTmoneyBalance2 with balanceCmdCashbee, and also logs the raw reply in hex
     * before returning.
     */
    private long getCashbeeBalance2()
    {
        ErrorReporter.log(">> getCashbeeBalance()");
        
        long              balance         = -1;
        
        try {
            if(this.m_oSmartcard == null) throw new Exception("[ invalid SmartCard ]");
            
            
            // SmartCard를 Open한다.
            if(this.m_oSmartcard.connect() <= 0) throw new Exception("[ Smartcard connection failed ]");
            
            //  SELECT 명령어 전송.   
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT("", Transportation.balanceCmdCashbee);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) {
                
                throw new Exception("[ select failed ]");                
            }
            
            byte[] cmdBalance = { };
            byte[] result = this.m_oSmartcard.transmit(cmdBalance);
            if(this.m_oSmartcard.isResponseSuccess(result)) {
                
                balance = StringUtil.bytesToLong(result);
                
                ErrorReporter.log("++ balance : [%s]", balance);
                ErrorReporter.log("++ response : [%s]", StringUtil.toHexString(result, 0, result.length));
                return balance;
            }
            
        }catch (Exception e) {
            ErrorReporter.report(e);
            
        }finally{
            
            if(this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
        
        return balance;
        
        
    }
    
    
    /**
     * Reports true only when connect() returns a positive value and the SELECT with
     * balanceCmdTmoney succeeds; the card is disconnected afterwards in every case.
     */
    private boolean isAvailableTMoney2()
    {
        ErrorReporter.log(">> isAvailableTMoney()");
        
        boolean              isAvailable         = false;    
        
        try {
            
            if(this.m_oSmartcard == null) throw new Exception("[ invalid SmartCard ]");
            
            //  SmartCard를 Open한다.
            if(this.m_oSmartcard.connect() <= 0) throw new Exception("[ Smartcard connection failed ]");
            
            //  SELECT 명령어 전송.
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT(Transportation.balanceCmdTmoney);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) throw new Exception("[ select failed ]");
            isAvailable = true;
            
        }catch (Exception e) {
            ErrorReporter.report(e);
            
        }finally{
            
            if(this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
    
        
        return isAvailable;     
    }  
    
    
    /**
     * Mirror of isAvailableTMoney2 using balanceCmdCashbee; getTranitpassYn compares the two
     * results.
     */
    private boolean isAvailableCashbee2()
    {
        ErrorReporter.log(">> isAvailableCashbee()");
        
        boolean              isAvailable         = false;       
        
        try {
            
            if(this.m_oSmartcard == null) throw new Exception("[ invalid SmartCard ]");
            
            //  SmartCard를 Open한다.
            if(this.m_oSmartcard.connect() <= 0) throw new Exception("[ Smartcard connection failed ]");
            
            //  SELECT 명령어 전송.
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT(Transportation.balanceCmdCashbee);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) throw new Exception("[ select failed ]");
            isAvailable = true;
            
        }catch (Exception e) {
            ErrorReporter.report(e);
            
        }finally{
            
            if(this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
    
        
        return isAvailable;     
    }
    
    
    private void checkAppletPermission(final String aid) throws Exception
    {
        ErrorReporter.log(">> beforeExecute()");
        ensureConnected();
        
        m_oGlobalRepository.checkPermissionApplets(aid);
    }


    /**
     * Sends SELECT with the given value and walks the reply as a run of tags read by getTagInfo,
     * logging the ones it knows; returns whether the aid field was set. The card is disconnected
     * in finally, so callers cannot keep using the connection afterwards.
     */
    private boolean selectAndParseTags(byte[] commandSelect ) {
        ErrorReporter.log(">> cmdSELECTandGetMain()");
        ErrorReporter.log("", StringUtil.toHexString(commandSelect));        
        
        boolean isAvailable = false;       

        try {

            //  SELECT 명령어 전송.
            byte[] selectResponse = this.m_oSmartcard.cmdSELECT(commandSelect);
            if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) throw new Exception("[ select failed ]");
       
            
            byte[] response = selectResponse;
            int len = response.length;
            int offset = 0;
                      
            // Ends when the offset reaches the reply length or getTagInfo gives a null tag string.
            while(len > offset) {
                
                TagInfo tag     = this.getTagInfo(response, offset);
                String  tagStr  = tag.getTagStr();
                
                if(tagStr == null) break;
                
                if(tagStr.equals("84")) ErrorReporter.log("[" + tagStr + "] DF Name : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("50")) ErrorReporter.log("[" + tagStr + "] PayType : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("43")) ErrorReporter.log("[" + tagStr + "] ID Center : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("45")) ErrorReporter.log("[" + tagStr + "] 카드 소지자 정보 : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("12")) ErrorReporter.log("[" + tagStr + "" + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("11")) ErrorReporter.log("[" + tagStr + "" + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("13")) ErrorReporter.log("[" + tagStr + "] 카드관리번호 : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("47")) ErrorReporter.log("[" + tagStr + "" + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("")) {
                    String brandTypeStr = StringUtil.bytesToString(tag.getBody());
                    ErrorReporter.log("[" + tagStr + "" + brandTypeStr);
                    aid = brandTypeStr; 
                    isAvailable = true;
                }
                else if(tagStr.equals("")) ErrorReporter.log("[" + tagStr + "] 카드사업자 임의정보 : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("")) ErrorReporter.log("[" + tagStr + "] 부가정보파일 : " + StringUtil.bytesToString(tag.getBody()));
                else if(tagStr.equals("")) ErrorReporter.log("[" + tagStr + "" + StringUtil.bytesToString(tag.getBody()));
                
                // The step is getTagGbn() plus one, plus getLen() when getHasTag() is false, plus
                // one more when getSkipLen() is true. Example: getTagGbn() 1, getLen() 3,
                // getHasTag() false and getSkipLen() false move the offset by 1 + 3 + 1 = 5.
                offset += (tag.getHasTag() ? tag.getTagGbn():(tag.getTagGbn()+tag.getLen()))+1+(tag.getSkipLen()?1:0);
                
            }
            
        }catch (Exception e) {
            ErrorReporter.report(e);
            
        }finally{
            
            if(this.m_oSmartcard != null)
            {
                this.m_oSmartcard.disconnect();
            }
        }
    
        
        return isAvailable;     
    }}
