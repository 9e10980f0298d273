/*
 * Runs a test screen with ten buttons. Most of them call one operation of the application's card
 * service with fixed input values, and one shows a dialog and one posts a page. onCreateView takes
 * the service from the application's mainService and makes this fragment the click listener of
 * every button. onClick picks the action by view id. Results go to IssueResultCallback or
 * FragmentHolder objects, each made with a different integer so their handlers can tell the calls
 * apart.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

public class CardTestFragment extends PageFragment implements View.OnClickListener
{
    public Button getVersionButton;
    public Button initialIssueButton;
    public Button issueNotifyButton;
    public Button issuedStateButton;
    public Button deleteAppletButton;
    public Button throwTestButton;
    public Button backupButton;
    public Button ptrLoginButton;
    public Button ptrLoginAltButton;
    public Button appletApduButton;
    /**
     * Set in onCreateView, so onClick works only after the view has been created.
     */
    public CardAppletManager cardService;

    // [[ 라이프 사이클

    @Override
    public final void onCreateContent(Bundle savedInstanceState)
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test, container, false);

        // The application context is cast to CommonApplication to reach the shared card service
        // instead of creating one.
        CommonApplication application = (CommonApplication)((CommonActivity)getActivity()).getApplicationContext();
        cardService = application.mainService;

        getVersionButton = (Button)view.findViewById(R.id.btn1);
        initialIssueButton = (Button)view.findViewById(R.id.btn2);
        issueNotifyButton = (Button)view.findViewById(R.id.btn3);
        issuedStateButton = (Button)view.findViewById(R.id.btn4);
        deleteAppletButton = (Button)view.findViewById(R.id.btn5);
        throwTestButton = (Button)view.findViewById(R.id.btn6);
        backupButton = (Button)view.findViewById(R.id.btn7);
        ptrLoginButton = (Button)view.findViewById(R.id.btn8);
        ptrLoginAltButton = (Button)view.findViewById(R.id.btn9);
        appletApduButton = (Button)view.findViewById(R.id.btn10);

        getVersionButton.setOnClickListener(this);
        initialIssueButton.setOnClickListener(this);
        issueNotifyButton.setOnClickListener(this);
        issuedStateButton.setOnClickListener(this);
        deleteAppletButton.setOnClickListener(this);
        throwTestButton.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        ptrLoginButton.setOnClickListener(this);
        ptrLoginAltButton.setOnClickListener(this);
        appletApduButton.setOnClickListener(this);
        return view;
    }

    // ]]

    // [[ 리스너

    @Override
    public void onClick(View view)
    {
        Bundle bundle;

        switch (view.getId())
        {
            case R.id.btn1:
                // Needs no input, so it passes a null bundle.
                cardService.execute2((CommonActivity)getActivity(),"getVersion", null, new IssueResultCallback(0));
                break;
            case R.id.btn2:
                // BundleFactory.of builds a bundle with only the PIN key, set to a fixed test
                // value.
                bundle = BundleFactory.of("strPin", "121212");
                cardService.execute2((CommonActivity)getActivity(),"initialIssue", bundle, new IssueResultCallback(1));
                break;
            case R.id.btn3:
                // Shows a local dialog with fixed texts and does not call the card service; it
                // cannot be dismissed with back because it is not cancelable.
                MessageDialog dialog = new MessageDialog((Context) ((CommonActivity)getActivity()).activity);
                dialog.title = "네이버";
                dialog.message = "5446";
                dialog.positiveText = "확인";
                dialog.negativeText = "취소";
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.btn4:
                cardService.execute2((CommonActivity)getActivity(),"getIssuedState", null, new IssueResultCallback(2));
                break;
            case R.id.btn5:
                // The only call that goes through runOperation with FLAG_ASYNC instead of
                // execute2; the result goes to a FragmentHolder made with tag 0.
                cardService.runOperation((CommonActivity)getActivity(), "requestDeleteApplet", null, new FragmentHolder(this, 0), CardAppletManager.FLAG_ASYNC);
                break;
            case R.id.btn6:
                try {
                    // Calls the service method directly instead of going through execute2, and a
                    // SimException is only printed.
                    cardService.issueApplet();
                } catch (SimException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn7:
                bundle = new Bundle();
                bundle.putString("strPin", "121212");
                bundle.putString("spId", "0");
                // Sends a fixed PIN, sp id and backup password to backUpLoginData.
                bundle.putString("backupPw", "admin");
                cardService.execute2((CommonActivity)getActivity(), "backUpLoginData", bundle, new IssueResultCallback(3));
                break;
            case R.id.btn8:
                bundle = new Bundle();
                bundle.putString("strPin", "111111");

                // Uses a fixed challenge, so repeated presses send the same request. The button
                // below makes a fresh one each time.
                bundle.putString("chlng", "9323850036226632");

                cardService.execute2((CommonActivity)getActivity(), "getPtrLoginInfo", bundle, new FragmentHolder(this, 1));
                break;
            case R.id.btn9:
                bundle = new Bundle();
                bundle.putString("strPin", "123456");
                // Sends the full set of partner-login fields, with the "tId" key explicitly null
                // and a freshly generated challenge.
                bundle.putString("tId", null);
                bundle.putString("chlng", ConfigEntry.generateRandomNumberString());
                bundle.putString("ptrSvcSn", "psn001");
                bundle.putString("ptrSvcPublickey", "2XBW-CWBE-YTEC-RDCT");
                bundle.putString("loginId", "admin");
                bundle.putString("loginPw", "admin");
                bundle.putString("loginFg", "N");
                bundle.putString("spId", "01");

                cardService.execute2((CommonActivity)getActivity(), "getPtrLoginInfo", bundle, new FragmentHolder(this, 2));
                break;
            case R.id.btn10:
                bundle = new Bundle();
                bundle.putString("reqTp", "COM");
                bundle.putString("data", "");

                ((CommonActivity)getActivity()).postPage("S000007&QAction=app_apdu", FileUtils.toQueryString(bundle), null);
                break;
        }
    }

    // ]]

}
