package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

/**
 * 프래그먼트 베이스 클래스
 * */
public abstract class PageFragment extends Fragment implements PageEventListener {
    public final String simpleName = this.getClass().getSimpleName(); // 프래그먼트 이름
    public String parentPageId; // 부모 프래그먼트 id
    public String pageId; // 자신의 프래그먼트 id
    public CardAppletManager appController;

    public abstract void onCreateContent(Bundle savedInstanceState); // 프래그먼트 생성 작업
    public void onResumeAction(){ }

    /** Each time the page shows (opened, or back on top), it does its resume action. */
    @Override
    public void onResume() {
        super.onResume();
        onResumeAction();
    }

    /**
     * Only the "APPLET_PERSO" string triggers work; any other string is ignored. A null string
     * throws NullPointerException. The method is final, so subclasses cannot add string handling.
     */
    @Override
    public final void onStringEvent(String s) { // 문자열 이벤트 수신
        if (s.equals("APPLET_PERSO")){
            appController.loadFirstPersoStatus();
        }
    }
    /**
     * Integer events are accepted and ignored. The method is final, so subclasses cannot react to
     * them.
     */
    @Override
    public final void onIntEvent(int flag){ // 정수 이벤트 수신

    }

    public boolean canGoBack() {
        return false;
    }

    /**
     * Both getters cast the host to CommonActivity and its application context to
     * CommonApplication. getActivity() is null before attach and after detach, so calling them
     * then throws NullPointerException.
     */
    public final BiometricKeyHelper getSession() { // 생체인증 키 확인 세션 불러오기
        return ((CommonApplication) ((CommonActivity) this.getActivity()).getApplicationContext()).permissionHelper;
    }
    public final String getAppToken() {return ((CommonApplication) ((CommonActivity) this.getActivity()).getApplicationContext()).language;}

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Checked first so a wrong host fails at attach time rather than in a later cast.
        if (!(context instanceof CommonActivity)) { // Activity가 상속받은 베이스 액티비티가 아닐경우 동작 중지
            throw new IllegalStateException("Activity must extend PCommonView class");
        }

        Bundle b = this.getArguments();
        // Without arguments, pageId and parentPageId keep their current values, which are null on
        // a new instance.
        if (b != null) { // 인자로 받은 페이지 id 저장
            this.pageId = b.getString("page_id");
            this.parentPageId = b.getString("parent_page_id");
        }

        this.appController = ((CommonApplication) ((CommonActivity) this.getActivity()).getApplicationContext()).mainService;
        // The most recently attached fragment becomes the controller's current view.
        this.appController.currentView = this;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) { // 객체(Bundle형)에 자신을 식별할 수 있도록 아이디 넣어놓기
        // Keys are prefixed with the runtime class name, for example "HomeFragment_mPageId".
        outState.putString(this.getClass().getSimpleName() + "_mPageId", this.pageId);
        outState.putString(this.getClass().getSimpleName() + "_mParentPageId", this.parentPageId);
        super.onSaveInstanceState(outState);
    }
}
