/*
 * Partner detail screen for entering an ID and a password, where the password never passes through
 * the system keyboard. onCreateView inflates the layout, wires the ID field's editor and text
 * listeners, and makes the password field non-typeable. A touch release on that field then opens
 * QwertyKeypadActivity through openKeypad. The keypad result returns through onActivityResult,
 * which keeps the text in inputText, shows only a mask in the field, and calls
 * updateButtonBackgrounds to refresh the icons and button state. When the arguments flag a cached
 * response, showPartnerInfo fills in the partner image, name and PC-client note.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.VeltaVio.safecon.util.MCertUtil;

import org.json.JSONObject;

@Deprecated
public class PartnerDetailInputFragment extends PageFragment implements View.OnTouchListener {
   /**
    * ID list taken from the "loginIds" argument, read once in onCreateView.
    */
   public String[] loginIds;
   public EditText idInput;
   public EditText passwordInput;
   /**
    * Text returned by the keypad; the password field shows only a mask of it, or nothing.
    */
   public String inputText;
   /**
    * Button container whose background reflects whether both fields hold text; its clicks go to
    * AddIdClickListener.
    */
   public FrameLayout deleteContainer;
   public TextView partnerName;
   public ImageView partnerImage;
   public TextView pcClientText;
   public ImageView partnershipImage;
   public final MessageDispatcher actionHandler = new MessageDispatcher(21, this);

   @Override
   public final void onCreateContent(Bundle bundle) {
   }

   /**
    * Each field gets its "_d" icon when empty and its "_p" icon otherwise. For example, an empty
    * ID with a filled password shows icon_login_id_d and icon_login_ps_p.
    */
   public final void updateButtonBackgrounds() {
      if (this.idInput.getText() == null || this.idInput.getText().length() == 0) {
         CommonActivity activity = (CommonActivity)this.getActivity();
         Resources resources = activity.getResources();
         int iconResource = R.drawable.icon_login_id_d;
         Drawable iconDrawable = resources.getDrawable(iconResource);
         EditText inputField = this.idInput;
         inputField.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         CommonActivity activity2 = (CommonActivity)this.getActivity();
         Resources resources2 = activity2.getResources();
         int iconResource2 = R.drawable.icon_login_id_p;
         Drawable iconDrawable2 = resources2.getDrawable(iconResource2);
         EditText inputField = this.idInput;
         inputField.setCompoundDrawablesWithIntrinsicBounds(iconDrawable2, (Drawable)null, (Drawable)null, (Drawable)null);
      }

      if (this.passwordInput.getText() == null || this.passwordInput.getText().length() == 0) {
         CommonActivity activity3 = (CommonActivity)this.getActivity();
         Resources resources3 = activity3.getResources();
         int iconResource3 = R.drawable.icon_login_ps_d;
         Drawable iconDrawable3 = resources3.getDrawable(iconResource3);
         EditText inputField2 = this.passwordInput;
         inputField2.setCompoundDrawablesWithIntrinsicBounds(iconDrawable3, (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         CommonActivity activity4 = (CommonActivity)this.getActivity();
         Resources resources4 = activity4.getResources();
         int iconResource4 = R.drawable.icon_login_ps_p;
         Drawable iconDrawable4 = resources4.getDrawable(iconResource4);
         EditText inputField2 = this.passwordInput;
         inputField2.setCompoundDrawablesWithIntrinsicBounds(iconDrawable4, (Drawable)null, (Drawable)null, (Drawable)null);
      }

      // The background becomes bn_under_red_n only when both fields hold text. Otherwise it is
      // bn_under_red_d, the same state onCreateView sets at start.
      if (this.idInput.getText().length() > 0 && this.passwordInput.getText().length() > 0) {
         FrameLayout deleteButton = this.deleteContainer;
         int drawableResource = R.drawable.bn_under_red_n;
         deleteButton.setBackgroundResource(drawableResource);
      } else {
         FrameLayout deleteButton2 = this.deleteContainer;
         int drawableResource2 = R.drawable.bn_under_red_d;
         deleteButton2.setBackgroundResource(drawableResource2);
      }
   }

   public final void openKeypad() {
      Intent keypadIntent = new Intent(this.getActivity(), QwertyKeypadActivity.class);
      // The request uses request code 1 and INPUT_TYPE 25, and onActivityResult only stores text
      // from results whose INPUT_TYPE extra is 25.
      keypadIntent.putExtra("INPUT_TYPE", 25);
      String keypadTitle = this.getString(R.string.key_pad_title);
      keypadIntent.putExtra("title", keypadTitle);
      String keypadHint = this.getString(R.string.key_pad_hint);
      keypadIntent.putExtra("hint", keypadHint);
      this.startActivityForResult(keypadIntent, 1);
   }

   public final void showPartnerInfo(JSONObject jsonBody) {
      CommonActivity commonActivity = (CommonActivity)this.getActivity();
      ImageLoader imageLoader = commonActivity.getImageLoader();
      String imageUrl = ConfigEntry.optTrimmedString("ptrDetailImgUrl", jsonBody);
      // The image is stretched with FIT_XY. The name replaces the one taken from the arguments and
      // is wrapped in parentheses, so "Foo" becomes "(Foo)".
      imageLoader.load(this.partnerImage, imageUrl);
      ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
      this.partnerImage.setScaleType(scaleType);
      TextView textView = this.partnerName;
      StringBuilder nameBuilder = new StringBuilder();
      nameBuilder.append("(");
      String partnerName = ConfigEntry.optTrimmedString("ptrSvcNm", jsonBody);
      nameBuilder.append(partnerName);
      nameBuilder.append(")");
      String formattedName = nameBuilder.toString();
      textView.setText(formattedName);
      String partnershipFlag = ConfigEntry.optTrimmedString("ptrCoOpYn", jsonBody);
      // A ptrCoOpYn of "N" puts a fixed HTML note into the PC-client text; any other value makes
      // the partnership image visible instead.
      if (partnershipFlag.equals("N")) {
         String clientNote = "전화번호 안심로그인 홈페이지에서<br/><font color='#333333'>PC버전 설치 후</font> 이용 가능합니다.<br/>https://www.pc-client.example";
         Spanned formattedNote = Html.fromHtml(clientNote);
         this.pcClientText.setText(formattedNote);
      } else {
         ImageView partnerPcImage = this.partnershipImage;
         // 0 is View.VISIBLE.
         int visibility = 0;
         partnerPcImage.setVisibility(visibility);
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      int canceled = 61440;
      // Result codes 61440 and 61441 are ignored entirely, as is a null data Intent.
      if (resultCode != canceled && resultCode != 61441) {
         if (data != null) {
            int inputType = data.getIntExtra("INPUT_TYPE", 0);
            if (inputType == 25) {
               String inputText = data.getStringExtra("INPUT_TEXT");
               this.inputText = inputText;
               Object text;
               // An empty result clears the field. Otherwise the field shows StringUtil.mask of
               // the length that the activity's MCertUtil reports for the text, never the text
               // itself.
               if (StringUtil.isEmpty(inputText)) {
                  text = "";
               } else {
                  CommonActivity activity = (CommonActivity)this.getActivity();
                  MCertUtil certUtil = activity.getCertUtil();
                  int orgLength = certUtil.getOrgLength(this.inputText);
                  text = StringUtil.mask(orgLength);
               }

               EditText passwordInput = this.passwordInput;
               passwordInput.setText((CharSequence)text);
            }

            // Icons and button state are refreshed for any non-null result, even one with a
            // different INPUT_TYPE.
            this.updateButtonBackgrounds();
         }
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int layoutId = R.layout.ptr_detail_notreg_input;
      View view = inflater.inflate(layoutId, container, false);
      Bundle args = this.getArguments();
      // Arguments must be set. The first name shown comes from "ptrSvcNm" and may be replaced
      // later by showPartnerInfo.
      String partnerNameText = args.getString("ptrSvcNm");
      this.partnerName = (TextView)view.findViewById(R.id.partner_name);
      TextView nameView = this.partnerName;
      nameView.setText(partnerNameText);
      int imageId = R.id.partner_img;
      this.partnerImage = (ImageView)view.findViewById(imageId);
      args.getString("reqTp");
      this.loginIds = args.getStringArray("loginIds");
      int idFieldId = R.id.edit_id;
      this.idInput = (EditText)view.findViewById(idFieldId);
      EditText idField = this.idInput;
      // Both ID field listeners receive 2 as their second constructor argument.
      int actionCode = 2;
      EditorActionListener editActionListener = new EditorActionListener(this, actionCode);
      idField.setOnEditorActionListener(editActionListener);
      EditText idField2 = this.idInput;
      IdTextWatcher idWatcher = new IdTextWatcher(this, actionCode);
      idField2.addTextChangedListener(idWatcher);
      int passwordFieldId = R.id.edit_password;
      this.passwordInput = (EditText)view.findViewById(passwordFieldId);
      EditText passwordField = this.passwordInput;
      // Touches go to onTouch, and input type 0 (TYPE_NULL) keeps the system keyboard from editing
      // this field.
      passwordField.setOnTouchListener(this);
      EditText passwordField2 = this.passwordInput;
      passwordField2.setInputType(0);
      int pcTextId = R.id.use_pc_client_text;
      this.pcClientText = (TextView)view.findViewById(pcTextId);
      int partnerPcImgId = R.id.partnership_img;
      this.partnershipImage = (ImageView)view.findViewById(partnerPcImgId);
      int deleteButtonId = R.id.btn_ptr_del;
      this.deleteContainer = (FrameLayout)view.findViewById(deleteButtonId);
      FrameLayout deleteButton = this.deleteContainer;
      int backgroundResource = R.drawable.bn_under_red_d;
      deleteButton.setBackgroundResource(backgroundResource);
      FrameLayout deleteButton2 = this.deleteContainer;
      AddIdClickListener onclickHandler = new AddIdClickListener(this);
      deleteButton2.setOnClickListener(onclickHandler);
      Bundle responseArgs = this.getArguments();
      boolean hasResponse = responseArgs.getBoolean("has_response");
      // With "has_response" set, the JSON cached under "packet_id" is read, and only a header
      // packetId of "ptr_info_multi" fills in the partner details.
      if (hasResponse) {
         CommonActivity commonActivity = (CommonActivity)this.getActivity();
         CommonApplication application = (CommonApplication)commonActivity.getApplicationContext();
         String cacheKey = responseArgs.getString("packet_id");
         JSONObject resultJson = application.getCachedJson(cacheKey);

         // Any failure while reading the cached JSON, including a missing header or body, is
         // swallowed, leaving the name taken from the arguments.
         try {
            JSONObject headerJson = resultJson.getJSONObject("header");
            String packetId = ConfigEntry.optTrimmedString("packetId", headerJson);
            JSONObject bodyJson = resultJson.getJSONObject("body");
            boolean isPartnerInfo = "ptr_info_multi".equals(packetId);
            if (isPartnerInfo) {
               this.showPartnerInfo(bodyJson);
            }
         } catch (Exception exception) {
         }
      }

      return view;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int action = event.getAction();
      int pressAction = 1;
      // Action 1 is MotionEvent.ACTION_UP, so the keypad opens on release rather than on press.
      if (action == pressAction) {
         int viewId = view.getId();
         int passwordId = R.id.edit_password;
         if (viewId == passwordId) {
            this.openKeypad();
         }
      }

      // Returning true consumes every touch, so the field's default touch handling does not run.
      return true;
   }
}
