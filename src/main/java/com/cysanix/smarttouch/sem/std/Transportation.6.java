package com.cysanix.smarttouch.sem.std;

import android.content.pm.PackageInfo;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarPackageNameException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.TagInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestTransportationList;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

public class Transportation  extends AbstractSEM implements AbstractWorker.OnWorkerListener
{   
    private static final byte[] balanceCmdTmoney = {};
    
    private static final byte[] balanceCmdCashbee = {};  

    
    private static final byte[] cashbeeAid = {}; 
    
    private static Transportation instance = null;
    private final String cashbeePackage;

    private String aid;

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
            if(!APIResultCode.SUCCESS.equals(resultCode)) {
                final SEMResultData result                  = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_LIST, resultCode, null);
                m_oHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        getConnectionI(Transportation.this).onResultAPI(result);
                    }
                });
                
            }
        }
    }


    public boolean setPostPayTransportation(String param)
    {
        boolean result = false;
        ErrorReporter.log(">> setPostPayTransportation()");
        ErrorReporter.log("", param);
        
        try{
            if(m_strStId == null || m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
            ensureConnected();
            
            if (WorkerPoolExecutor.getInstance().isWorking()){
               throw new Exception("***** smartcard is working");      
            }
            
            // SmartCard를 Open한다.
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

            byte[] readCmd = new byte[5 + byteParam.length];
            readCmd[0] = (byte)0x80;
            readCmd[1] = (byte)0x48;
            readCmd[2] = (byte)0x00;
            readCmd[3] = (byte)0x00;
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
            
            if(this.m_oSmartcard != null)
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

        ErrorReporter.log(">> beforeExecute()");

        if (m_oGlobalRepository == null)
            throw new STIllegarStateException("***** component state is not connected !!");

        this.m_oSmartcard = m_oGlobalRepository.getISmartcard();

        // 50: connected state
        if (getState() != 50)
            throw new STIllegarStateException("***** component state is not connected !!");
        if (this.m_oSmartcard == null)
            throw new STIllegarSmartCardException("***** smartcard is not available !!");

        m_oGlobalRepository.checkPermissionComponents(getCompID());
    }


    /**
     * 교통카드 중 티머니인 경우 잔액을 조회한다.
     * @return 잔액
     */
    private long getTmoneyBalance2()
    {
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
            if(this.m_oSmartcard.isResponseSuccess(result)) {
                
                balance = StringUtil.bytesToLong(result);
                
                ErrorReporter.log("++ balance : [%s]", balance);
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
                      
            while(len > offset) {
                
                TagInfo tag     = this.getTagInfo(response, offset);
                String  tagStr  = tag.getTagStr();
                
                if(tagStr == null) continue;
                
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
    }
}
