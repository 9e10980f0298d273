/*
 * Page fragment that shows a partner service's image and name from its arguments and, when the
 * delete button is tapped, sends a delPtrLoginInfo operation through appController. The operation
 * uses the app token, a fresh random challenge, the service serial and public key from the
 * arguments, and the partner id saved in onCreateView, so onCreateView must run before a click.
 * Results go to the callback dispatcher with id 23.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

@Deprecated
public class PtrServiceDeleteFragment extends PageFragment implements View.OnClickListener {
    /**
     * One dispatcher, created with the fragment, receives every delete result.
     */
    public final MessageDispatcher callback = new MessageDispatcher(23, this);
    public String imageUrl;
    public String partnerId;
    public String requestType;
    public String serviceName;

    @Override
    public final void onCreateContent(Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
        // Only the delete button is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.btn_delete) {
            Bundle bundle2 = new Bundle();
            Bundle arguments = getArguments();
            bundle2.putString("strPin", getAppToken());
            // A new random challenge is generated on every click.
            bundle2.putString("chlng", ConfigEntry.generateRandomNumberString());
            bundle2.putString("ptrSvcSn", arguments.getString("ptrSvcSn"));
            bundle2.putString("ptrSvcPublickey", arguments.getString("ptrSvcPublickey"));
            bundle2.putString("spId", this.partnerId);
            // Login id and password are sent empty.
            bundle2.putString("loginId", "");
            bundle2.putString("loginPw", "");
            appController.execute2((CommonActivity) getActivity(), "delPtrLoginInfo", bundle2, this.callback);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ptr_service_del_input, viewGroup, false);
        ((FrameLayout) inflate.findViewById(R.id.btn_delete)).setOnClickListener(this);
        Bundle arguments = getArguments();
        this.serviceName = arguments.getString("ptrSvcNm");
        this.imageUrl = arguments.getString("ptrDetailImgUrl");
        arguments.getString("ptrId");
        this.requestType = arguments.getString("reqTp");
        this.partnerId = arguments.getString("spId");
        ImageView partnerImage = (ImageView) inflate.findViewById(R.id.partner_img);
        ((CommonActivity) getActivity()).getImageLoader().load(partnerImage, this.imageUrl);
        partnerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The name is shown in parentheses, e.g. "Bank" becomes "(Bank)"; a missing name gives
        // "(null)".
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(this.serviceName);
        sb.append(")");
        ((TextView) inflate.findViewById(R.id.partner_name)).setText(sb.toString());
        return inflate;
    }
}
