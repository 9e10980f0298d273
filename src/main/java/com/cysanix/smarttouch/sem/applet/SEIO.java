package com.cysanix.smarttouch.sem.applet;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;

import unnamed.ErrorReporter;

/**
 * <b>SEIO</b> <br/>
 *
 * <pre>
 *  Singleton Pattern 으로 클라이언트의 요청을 처리
 *  SEM 으로부터 제공받은 Context 를 이용하여 SEIO 명령을 수행
 * </pre>
 */
public class SEIO extends AbstractSEM {

    /**
     * SEIO 를 식별하는 ID 값
     */
    public static final String COMPONENT_ID = "APPLET_SEIO";

    /**
     * Static SEIO 인스턴스
     */
    private static SEIO instance = null;

    /**
     * SEIO 생성자
     *
     * @param context 생성에 필요한 컨텍스트 객체
     * @param compId  생성할 컴포넌트의 id
     */
    private SEIO(Context context, String compId) {
        super(context, compId);
        ErrorReporter.log(">> SEIO()");
        ErrorReporter.log("++ context : [%s]", context);
        ErrorReporter.log("++ compId : [%s]", compId);
    }

    /**
     * SEIO 싱글톤 Getter 메소드
     *
     * @param context 생성 인스턴스 사용되는 Context 객체
     * @return SEIO 싱글톤 객체
     */
    public static SEIO getInstance(Context context) {
        // Only the first caller's Context is kept. Later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new SEIO(context, COMPONENT_ID);
        }
        return instance;
    }

    /**
     * SEIO 컴포넌트를 스마트카드와 연결함.
     * 컴포넌트로부터 스마트카드 인스턴스를 제공 받음.
     *
     * @return Smartcard 와의 채널 번호
     */
    public int connect() {
        try {
            checkBeforeExecute();

            // A negative channel means none is open. An existing channel is returned as is, so
            // repeated connect() calls do not open a second one.
            int nChannelNum = m_oSmartcard.getChannel();
            if (nChannelNum < 0) {
                nChannelNum = m_oSmartcard.connect();
            }
            return nChannelNum;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return -1;
        }
    }

    /**
     * 스마트카드와의 연결 종료
     *
     * @return 연결 종료 결과, 실패 시 -1
     */
    public int disconnect() {
        try {
            checkBeforeExecute();

            return m_oSmartcard.disconnect();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return -1;
        }
    }

    /**
     * 스마트카드와의 채널 번호 반환
     *
     * @return Smartcard 와의 채널 번호
     */
    public int getChannel() {
        try {
            checkBeforeExecute();

            return m_oSmartcard.getChannel();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return -1;
        }
    }

    /**
     * 스마트카드가 연결된 채널의 ATR 을 반환함
     *
     * @param atr ATR 을 복사받을 버퍼
     * @return ATR 길이, 실패 시 -1
     */
    public int getATR(byte[] atr) {
        try {
            checkBeforeExecute();
            // Card access is refused while the worker pool is busy, so these calls never
            // interleave with background card work.
            if (WorkerPoolExecutor.getInstance().isWorking()) {
                throw new Exception("***** smartcard is working");
            }
            byte[] arrATR = m_oSmartcard.getATR();
            // If atr is shorter than the ATR, arraycopy throws and the method returns -1.
            System.arraycopy(arrATR, 0, atr, 0, arrATR.length);
            return arrATR.length;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return -1;
        }
    }

    /**
     * APDU 명령문을 전송하고 그 결과 값을 반환
     *
     * @param apdu 전송할 APDU
     * @param rpdu 응답을 복사받을 버퍼
     * @return 응답 길이, 실패 시 -1
     */
    public int transmit(byte[] apdu, byte[] rpdu) {
        try {
            checkBeforeExecute();
            if (WorkerPoolExecutor.getInstance().isWorking()) {
                throw new Exception("***** smartcard is working");
            }
            // Four bytes is the CLA, INS, P1 and P2 header that every ISO 7816-4 command carries.
            if (apdu == null || apdu.length < 4) {
                throw new IllegalArgumentException("***** apdu is empty");
            }
            if (rpdu == null || rpdu.length < 1) {
                throw new IllegalArgumentException("***** rpdu is not alloc");
            }

            byte[] bytes = this.m_oSmartcard.transmit(apdu);
            if (bytes == null) {
                ErrorReporter.log("transmit() fail!! : response is null");
                return -1;
            }
            // A response longer than rpdu makes arraycopy throw, and the call returns -1.
            System.arraycopy(bytes, 0, rpdu, 0, bytes.length);
            return bytes.length;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return -1;

        }
    }

    /**
     * The smartcard handle is fetched again on every call, so a replaced handle in the repository
     * is picked up. The permission check runs last and may throw.
     */
    private void checkBeforeExecute() throws Exception {
        ErrorReporter.log(">> beforeExecute()");

        if (instance == null) {
            throw new STIllegarStateException("***** instance is invalidate !!");
        }
        if (getState() != SEMConstants.EVENT_STATE_CONNECTED) {
            throw new STIllegarStateException("***** component state is not connected !!");
        }
        if (this.m_oGlobalRepository == null) {
            throw new STIllegarStateException("***** component state is not connected !!");
        }
        this.m_oSmartcard = this.m_oGlobalRepository.getISmartcard();
        if (this.m_oSmartcard == null) {
            throw new STIllegarStateException("***** smartcard is not available !!");
        }

        //permission 체크
        this.m_oGlobalRepository.checkPermissionComponents(getCompID());
    }

    @Override
    public void finalize() {
        ErrorReporter.log(">> finalize()");

        // This only disconnects if an earlier call stored a smartcard handle.
        if (m_oSmartcard != null) {
            m_oSmartcard.disconnect();
        }
        super.finalize();
    }
}
