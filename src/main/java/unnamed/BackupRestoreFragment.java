/*
 * Page fragment whose text and start button switch between backup and restore wording by its
 * "type" argument; going back asks the host activity to post a list page instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

@Deprecated
public class BackupRestoreFragment extends PageFragment implements
        View.OnClickListener{

    public TextView processText;
    public Button startButton;
    public View rootView;

    @Override
    public final void onCreateContent(Bundle savedInstanceState) {

    }

    /**
     * Always reports the back press as handled, after asking the host to post the page with reqTp
     * "01" as both query string and bundle. The host must be a CommonActivity, or the cast fails.
     */
    @Override
    public final boolean canGoBack() {

        Bundle param = new Bundle();
        param.putString("reqTp", "01");

        ((CommonActivity)getActivity()).postPage("S000035&QAction=ptr_list", FileUtils.toQueryString(param), param);

        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.backup_restore_process, container, false);
        processText = rootView.findViewById(R.id.text_process);

        startButton = rootView.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        // Requires arguments holding a non-null "type"; "BU" selects the backup texts and any
        // other value the restore texts.
        if(getArguments().getString("type").equals("BU")){
            processText.setText(getString(R.string.please_backup));
            startButton.setText(getString(R.string.back_up));
        }else {
            processText.setText(getString(R.string.please_restore));
            startButton.setText(getString(R.string.re_store));
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start:

                break;
        }
    }
}
