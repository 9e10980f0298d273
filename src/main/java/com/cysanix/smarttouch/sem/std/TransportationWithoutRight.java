/*
 * Reads balances and records from two kinds of transport-card applet on a smart card, as a
 * component that exists once per process and is created lazily. initialize keeps the stId and
 * connection, binds through the shared GlobalRepository, and registers a receiver that ends the
 * connected state when the default subscription changes. Each public read first passes
 * checkSmartcardReady, which refreshes m_oSmartcard from the repository and requires the connected
 * state. connectSmartcard then opens the card, a SELECT picks the applet, one or two commands are
 * transmitted, and a finally block disconnects. Failures go to ErrorReporter and come back as -1
 * or a byte array instead of an exception.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.GlobalRepository;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.common.USPSubscriptionManager;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import java.util.Arrays;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

public class TransportationWithoutRight extends AbstractSEM implements AbstractWorker.OnWorkerListener{
   
    /**
     * The single instance handed out by getInstance; it is built on the first call and kept after
     * that.
     */
    private static TransportationWithoutRight instance;
    /**
     * Receiver for default-subscription changes. At most one is registered at a time, and
     * unregisterSubscriptionReceiver sets this back to null.
     */
    BroadcastReceiver subscriptionReceiver;
    /**
     * Set in initialize before actionDefaultSubscriptionChange reads it, so that method depends on
     * initialize having run first.
     */
    private USPSubscriptionManager subsManager = null;

    public static final String COMPONENT_ID = "";

    /**
     * Values accepted by getBalance. Any other type is rejected and getBalance returns -1.
     */
    public static final int TYPE_OF_TMONEY = 0x01;
    public static final int TYPE_OF_CACHBEE = 0x02;

    /**
     * Tags that readRecordTransPurse writes ahead of each length-prefixed block in its combined
     * response.
     */
    private static final byte TAG_PURSE_START = 0x1C;
    private static final byte TAG_TRANS_START = 0x24;
    
    /**
     * SELECT payloads: readRecordPurse, readRecordTrans, readRecordTransPurse and
     * getTmoneyBalance3 use the first, and getCashbeeBalance3 uses the second.
     */
    private static final byte[] tmoneySelectData = {};
    
    private static final byte[] cashbeeSelectData = {};
    
    /**
     * Static accessor that the anonymous receiver uses to reach the inherited repository field
     * through TransportationWithoutRight.this.
     */
    public static GlobalRepository getGlobalRepository(TransportationWithoutRight oTransportationWithoutRight)
    {
        return oTransportationWithoutRight.m_oGlobalRepository;
    }
 
    private final String cashbeePackage = "com.ebcard.skcashbee";
    /**
     * Card-model codes compared with characters 6 to 10 of the ICCID in connectSmartcard. A match
     * on a connect result of 2 makes it send one extra command.
     */
    private static final String[] closeCardModels = {  "11063",
                                                       "12053",
                                                       "11043",
                                                       "11093"}; 


    private TransportationWithoutRight(Context context, String componentid)
    {
        super(context, componentid);
        ErrorReporter.log(">> TransportationWithoutRight()");
        ErrorReporter.log("++ context : [%s]", context);
        ErrorReporter.log("++ compId : [%s]", componentid);
    }

    /**
     * Swaps any earlier receiver for a new one, so repeated initialize calls never leave two
     * registered. The receiver is only installed when multi-UICC is available and subsManager
     * reports active subscriptions.
     */
    public void actionDefaultSubscriptionChange(final AbstractSEM comp )
    {
        ErrorReporter.log(">> actionDefaultSubscriptionChange ");
        unregisterSubscriptionReceiver();
        // Because && short-circuits, subsManager is only touched when multi-UICC is available.
        if(LibraryFeatures.isMultiUiccAvailableYn()
           && subsManager.checkActiveCnt()){

            ErrorReporter.log("++ action CompId :[%s]", comp.getCompID());
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED");
            // The default id is captured once, here, and every later broadcast is compared against
            // this value rather than against a fresh lookup.
            final int defaultSubscriptionId = subsManager.getGetDefaultSubscriptionId();
            
            subscriptionReceiver = new BroadcastReceiver() {
              @Override public void onReceive(final Context context, final Intent intent) {
                 final String name = intent.getAction();
                 ErrorReporter.log("++ onReceive name :[%s]", name);
                 if(name.equals("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED")) {
                    if (getGlobalRepository(TransportationWithoutRight.this) != null) {
                       Bundle bundle = intent.getExtras();
                       int SubscriptionId = bundle.getInt("android.telephony.extra.SUBSCRIPTION_INDEX");
                       ErrorReporter.log("getExtras [%s], getDefaultSubscriptionId [%s] ", SubscriptionId,defaultSubscriptionId);
                       // This only acts when a positive default id was captured. For example, if
                       // the default was 2 and a broadcast carries 3, a connected component is
                       // finalized; if the broadcast carries 2, or the default was 0 or -1,
                       // nothing happens.
                       if (defaultSubscriptionId > 0
                          && SubscriptionId != defaultSubscriptionId) {
                          if(comp!=null && comp.getState() == SEMConstants.EVENT_STATE_CONNECTED){
                             ErrorReporter.log("++ finalize Comp :[%s]", comp.getCompID());
                             // The receiver unregisters itself before finalizing, so it cannot
                             // fire again for this connection.
                             unregisterSubscriptionReceiver();
                             finalizeState(SEMConstants.EVENT_STATE_CHANGE_SUBSCRITOON_ID);
                         }
                       }
                    }
                 }
              }
            };
            // Registering on m_oContext ties the receiver's life to that context until
            // unregisterSubscriptionReceiver or finalize removes it.
            m_oContext.registerReceiver(subscriptionReceiver, filter);
        }
    }

    private void unregisterSubscriptionReceiver()
    {
        if (subscriptionReceiver != null) {
            m_oContext.unregisterReceiver(subscriptionReceiver);
            subscriptionReceiver = null;
        }
    }
    
    /**
     * Only the first call's context is used to build the instance. Contexts passed on later calls
     * are logged and then ignored.
     */
    public static TransportationWithoutRight getInstance(Context context)
    {
        ErrorReporter.log(">> getInstance()");
        ErrorReporter.log("++ context : [%s]", context);

        if (instance == null)
        {
            instance = new TransportationWithoutRight(context, COMPONENT_ID);
        }

        return instance;
    }
    
    /**
     * Unregisters the subscription receiver before the base class cleans up, so no callback can
     * reach a torn-down component.
     */
    @Override
    public void finalize()
    {
        ErrorReporter.log(">> finalize()");
        unregisterSubscriptionReceiver();
        super.finalize();
    }
    
    @Override
    public void finalizeState(int result)
    {
        ErrorReporter.log(">> finalizeState()");
        super.finalizeState(result);
    }
    
    /**
     * Returns the balance of the chosen applet, or -1 on any failure. A failure can be an empty
     * stId, an unready card, a busy WorkerPoolExecutor or an unknown type.
     */
    public long getBalance(int type)
    {
        ErrorReporter.log(">> getBalance()");
        ErrorReporter.log("++ type : [%s]", type);

        try
        {
            if (m_strStId == null || m_strStId.length() < 1)
            {
                throw new STIllegarStIdException("***** invalid stId");
            }

            checkSmartcardReady();

            // Refuses to run while a background worker is using the card, so the two never send
            // commands to it at the same time.
            if (WorkerPoolExecutor.getInstance().isWorking())
            {
                throw new Exception("***** smartcard is working");
            }

            switch(type)
            {
            case TYPE_OF_TMONEY:
                return getTmoneyBalance3();
            case TYPE_OF_CACHBEE:
                return getCashbeeBalance3();
            
            default:
                throw new Exception("[ invalid parameter(type) ]");
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }

        // Reached only through the catch block, because every switch branch returns or throws. The
        // helper balance methods also return -1 themselves on failure.
        return -1;
    }

    /**
     * Resets state, validates stId, binds through the repository and then arms the subscription
     * receiver. On failure it reports the result code through connection.onServiceDisconnected
     * instead of throwing.
     */
    @Override
    public void initialize(String stId, SEManagerConnection connection)
    {
        ErrorReporter.log(">> initialize()");
        ErrorReporter.log("", stId);
        ErrorReporter.log("++ connection : [%s]", connection);

        setState(0);

        try
        {
        	ErrorReporter.tag = "SecureElementManager"; 
            ErrorReporter.release = LibraryFeatures.isRELEASE();

            if ( stId == null || stId.length() < 1)
            {
                ErrorReporter.log(">> initialize 0 - stId[" + stId + "]");
                throw new IllegalArgumentException("***** nopKey is invalid !!");
            }

            this.m_strStId = stId;

            setState(0);

            m_onSEManagerConnection = connection;
            
            // A null repository is fetched again from GlobalRepository, and the subscription
            // manager is initialized before binding so that actionDefaultSubscriptionChange can
            // use it.
            if(m_oGlobalRepository==null){ // 이미 서비스 바인딩 해제 된 경우 다시 바인딩 함
               m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);             
            }
            subsManager = m_oGlobalRepository.uspSubsManagerInitialize(m_oContext);
            m_oGlobalRepository.requestBindWithoutRight(this, m_strStId, connection);
            
            // Runs last, after subsManager has been set just above.
            actionDefaultSubscriptionChange(this);

        }
        catch (IllegalArgumentException  e)
        {
            ErrorReporter.report(e);
            ErrorReporter.log(">> initialize 1 - stId[" + stId + "]");
            int resultCode = SEMConstants.EVENT_STATE_UNKNOWN_ERROR;
            // A null stId reports -2, while an empty stId keeps EVENT_STATE_UNKNOWN_ERROR. Both
            // cases are thrown as IllegalArgumentException above.
            if(stId==null)resultCode = -2;
            setState(resultCode);
            connection.onServiceDisconnected(getCompID(), resultCode);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            int resultCode = SEMConstants.EVENT_STATE_UNKNOWN_ERROR;
            setState(resultCode);
            connection.onServiceDisconnected(getCompID(), resultCode);
        }
    }

    /**
     * Worker callback that only logs. It has no effect on state or results.
     */
    @Override
    public void onDispatchFromWorker(APITypeCode api, String status,String message)
    {
        ErrorReporter.log(">> onDispatchFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ status : [%s]", status);
        ErrorReporter.log("++ message : [%s]", message);
    }

    /**
     * Worker completion callback that only logs the api, the result and the payload.
     */
    @Override
    public void onTerminateFromWorker(APITypeCode api, APIResultCode result,Object obj)
    {
        ErrorReporter.log(">> onTerminateFromWorker()");
        ErrorReporter.log("++ api : [%s]", api);
        ErrorReporter.log("++ result : [%s]", result);
        ErrorReporter.log("++ resultData : [%s]", obj);
    }


    /**
     * Selects the applet and transmits one record command; recodeNumber is only logged. If a
     * select or record response fails the success check, it is still returned, because response is
     * assigned before the check throws. The result is null only when an exception occurs before
     * the first transmit.
     */
    public byte[] readRecordPurse(int recodeNumber)
    {
        ErrorReporter.log(">> readRecordPurse()");
        ErrorReporter.log("++ recodeNumber : [%s]", recodeNumber);
        byte[] response = null ;
        
        try
        {
            checkSmartcardReady();

            if (m_oSmartcard == null)
            {
                throw new Exception("[ invalid SmartCard ]");
            }
            // The card is connected only after the null check, and the finally block disconnects
            // it whether or not this step succeeded.
            connectSmartcard();
            
            response = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneySelectData);
            if (!m_oSmartcard.isResponseSuccess(response))
            {
                throw new Exception("[ select failed ]");
            }
            
            byte[] command = new byte[] {};   
            response = m_oSmartcard.transmit(command);
            if (!m_oSmartcard.isResponseSuccess(response))
            {
                throw new Exception("[ select failed ]");
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        finally
        {
            if (m_oSmartcard != null)
            {
                m_oSmartcard.disconnect();
            }
        }

        return response;
    }
    
    /**
     * Follows the same steps as readRecordPurse: check readiness, connect, select, transmit one
     * command, then disconnect. The result follows the same rules for failure and null.
     */
    public byte[] readRecordTrans(int recodeNumber)
    {
        ErrorReporter.log(">> readRecordTrans()");
        ErrorReporter.log("++ recodeNumber : [%s]", recodeNumber);
        byte[] response = null ;
        
        try
        {
            checkSmartcardReady();

            if (m_oSmartcard == null)
            {
                throw new Exception("[ invalid SmartCard ]");
            }
            connectSmartcard();
            
            response = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneySelectData);
            if (!m_oSmartcard.isResponseSuccess(response))
            {
                throw new Exception("[ select failed ]");
            }
            
            byte[] command = new byte[] {};   
            response = m_oSmartcard.transmit(command);
            if (!m_oSmartcard.isResponseSuccess(response))
            {
                throw new Exception("[ select failed ]");
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        finally
        {
            if (m_oSmartcard != null)
            {
                m_oSmartcard.disconnect();
            }
        }

        return response;
    }
    
    /**
     * Combines two record responses into one array: tag, one length byte, purse data, tag, one
     * length byte, transaction data.
     */
    public byte[] readRecordTransPurse(int recodeNumber)
    {
        ErrorReporter.log(">> readRecordTransPurse()");
        ErrorReporter.log("++ recodeNumber : [%s]", recodeNumber);
        byte[] response = null ;
        
        try
        {
            checkSmartcardReady();

            if (m_oSmartcard == null)
            {
                throw new Exception("[ invalid SmartCard ]");
            }            
            connectSmartcard();
            
            response = m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneySelectData);
            if (!m_oSmartcard.isResponseSuccess(response))
            {
                throw new Exception("[ select failed ]");
            }
            // From here on only the combined records are returned; a failed record read returns null.
            response = null;
            
            // Narrowed to a byte here; numbers above 127 wrap to negative values.
            byte record_number = (byte)recodeNumber;
            byte[] purse_RecIdx1 = new byte[] {};
            byte[] purseRes = m_oSmartcard.transmit(purse_RecIdx1);
            
            byte[] trans_RecIdx1 = new byte[] {};
            byte[] transRes = m_oSmartcard.transmit(trans_RecIdx1);
            
            // A null response from either transmit throws here, and the catch then leaves response
            // null. For example, lengths of 6 and 4 give 14 bytes, with the purse tag at 0, 6 at
            // 1, purse data at 2 to 7, the trans tag at 8, 4 at 9 and trans data at 10 to 13.
            int purseResLen = purseRes.length;
            int transResLen = transRes.length;
            
            // 태그 2개(1byte) + 길이 2개(1byte) = 4 바이트 필요
            response = new byte[purseResLen+transResLen + 4];
            
            // Purse Response
            response[0] = TAG_PURSE_START;
            // Each length is stored in a single byte, so a length above 255 keeps only its low 8
            // bits, while the copy still uses the full length.
            response[1] = (byte)purseResLen;
            System.arraycopy(purseRes, 0, response, 2, purseResLen );
            
            // Trans Response
            response[purseResLen + 2] = TAG_TRANS_START;
            response[purseResLen + 3] = (byte)transResLen;
            System.arraycopy(transRes, 0, response, purseResLen + 4, transRes.length );

        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        finally
        {
            if (m_oSmartcard != null)
            {
                m_oSmartcard.disconnect();
            }
        }

        return response;
    }
    
    /**
     * Unlike getCashbeeBalance3, this does not call checkSmartcardReady itself; it relies on
     * getBalance having done so. It returns -1 if the select fails or the record response fails
     * the success check.
     */
    private long getTmoneyBalance3() {
        ErrorReporter.log(">> getTmoneyBalance()");
       
        long balance = -1;
        try {
            if (this.m_oSmartcard == null) {
                throw new Exception("[ invalid SmartCard ]");
            }
            connectSmartcard();
            
            final  byte[] selectResponse =  this.m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneySelectData);
              if(!this.m_oSmartcard.isResponseSuccess(selectResponse)) {
                  throw new Exception("[ select failed ]");
              }

            // The whole record response, status included, is passed to StringUtil.bytesToLong, and
            // only when isResponseSuccess accepts it.
            byte[] responseRecord = this.m_oSmartcard.transmit(new byte[] { });
             
            if(this.m_oSmartcard.isResponseSuccess(responseRecord)) {
                
                // 값 리턴
                balance = StringUtil.bytesToLong(responseRecord);
                
                ErrorReporter.log("++ balance : [%s]", balance);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (m_oSmartcard != null) {
                m_oSmartcard.disconnect();
            }
        }
       
        return balance;
    }
    
    /**
     * Checks readiness itself, selects with cashbeeSelectData and converts the full balance
     * response to a long. It returns -1 if any step fails.
     */
    private long getCashbeeBalance3() {
        ErrorReporter.log(">> getCashbeeBalance()");
       
        long balance = -1;
       
        try {     
            checkSmartcardReady();

            if (m_oSmartcard == null)
                throw new Exception("[ invalid SmartCard ]");
           
            connectSmartcard();
           
            byte[] responseSelect = m_oSmartcard.cmdSELECT(COMPONENT_ID, cashbeeSelectData);

            if (!m_oSmartcard.isResponseSuccess(responseSelect)){
                throw new Exception("[ select failed ]");
            }
                
            byte[] CashbeeGetBalance = new byte[] {};

            byte[] responseBalance = m_oSmartcard.transmit(CashbeeGetBalance);
            if (m_oSmartcard.isResponseSuccess(responseBalance)) {
                balance = StringUtil.bytesToLong(responseBalance);
                ErrorReporter.log("++ balance : [%s]", balance);
                ErrorReporter.log("++ response : [%s]", StringUtil.toHexString(responseBalance, 0, responseBalance.length));

            }
           
        }catch (Exception e) {
            ErrorReporter.report(e);
        }finally {
            if (m_oSmartcard != null){
               m_oSmartcard.disconnect();
            }
        }
        return balance;
    }
    
    /**
     * Callers must have set m_oSmartcard first. Any connect result of 0 or below is a failure. If
     * reading the ICCID from the card throws or returns nothing, the repository's value is used
     * instead.
     */
    private void connectSmartcard() throws Exception{
        int result_connect = m_oSmartcard.connect();
        if(result_connect<=0){
           throw new Exception("[ Smartcard connection failed ]");
        }
        
        String availableIccid = null;
        try{
           availableIccid = m_oSmartcard.getICCID();
        }
        catch(Exception e){
           ErrorReporter.report(e);
        }
        ErrorReporter.log("++ availableIccid from EFfile [%s]", availableIccid);
        if(availableIccid == null||availableIccid.length()==0){
           availableIccid = m_oGlobalRepository.availableIccid();
           ErrorReporter.log("++ availableIccid from SEIOAgent[%s]", availableIccid);
        }
        
        // 채널 3 연결 시 목록의 카드 모델이면 close 명령 전송
        if(availableIccid != null){
           if(availableIccid.length()!=0&&2==result_connect){
              // Characters 6 to 10 of the ICCID are taken, so an ICCID shorter than 11 characters
              // throws StringIndexOutOfBoundsException, which reaches the caller's catch block.
              String cardmodel = availableIccid.substring(6,11);
              ErrorReporter.log("++ check ch 3 close cardmodel !! cardmodel: [%s]", cardmodel);    
              // The command response is not checked, so a failure here does not stop the read that
              // follows.
              if(Arrays.asList(closeCardModels).contains(cardmodel)){
                 byte[] ko_close_cmd = new byte[]{};
                 m_oSmartcard.transmit(ko_close_cmd);
              }   
           }
        }
    }
    
    /**
     * Order matters: m_oSmartcard is refreshed from the repository before the state check, so it
     * is updated even when that check throws.
     */
    private void checkSmartcardReady() throws Exception
    {
        ErrorReporter.log(">> beforeExecute()");

        if (m_oGlobalRepository == null)
        {
            throw new STIllegarStateException("***** component state is not connected !!");
        }

        m_oSmartcard = m_oGlobalRepository.getISmartcard();
        
        if (getState() != SEMConstants.EVENT_STATE_CONNECTED)
        {
            throw new STIllegarStateException("***** component state is not connected !!");
        }

        if (m_oSmartcard == null)
        {
            throw new STIllegarSmartCardException("***** smartcard is not available !!");
        }
    }
}
