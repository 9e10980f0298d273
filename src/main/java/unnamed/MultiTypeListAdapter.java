/*
 * Shared list adapter for five screens; each constructor fixes a row layout, a viewType from 0 to
 * 4 and the owning fragment. getView switches on viewType, casts host back to that fragment type
 * and fills one row from the item at the position. Types 1 to 3 reuse convertView, while 0 and 4
 * inflate a fresh row every time, and type 2 also writes the bound views into fields of its
 * fragment.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public final class MultiTypeListAdapter extends ArrayAdapter {
  /**
   * Each case casts this to the fragment type its constructor took, so host and viewType must come
   * from the same constructor.
   */
  public final PageFragment host;
  public final int viewType;
  public MultiTypeListAdapter(AutoInputFragment autoInputFragment, CommonActivity activity, String[] items) {
	super(activity, R.layout.alert_dialog_id_row, items);
	this.viewType = 0;
	this.host = autoInputFragment;
  }
  public MultiTypeListAdapter(InfoFragment infoFragment, FragmentActivity activity, ArrayList items) {
	super(activity, R.layout.info_to_stipulation_row, items);
	this.viewType = 1;
	this.host = infoFragment;
  }
  public MultiTypeListAdapter(NoticeListFragment noticeListFragment, FragmentActivity activity, ArrayList items) {
	super(activity, R.layout.notice_list_row, items);
	this.viewType = 2;
	this.host = noticeListFragment;
  }
  public MultiTypeListAdapter(OpenLicenseFragment2 openLicenseFragment, FragmentActivity activity, ArrayList items) {
	super(activity, R.layout.open_license_list_row, items);
	this.viewType = 3;
	this.host = openLicenseFragment;
  }
  public MultiTypeListAdapter(PartnerAuthListFragment partnerAuthListFragment, FragmentActivity fragmentActivity, ArrayList versionHistoryList) {
	super(fragmentActivity, R.layout.ptr_auth_list_row, versionHistoryList);
	this.viewType = 4;
	this.host = partnerAuthListFragment;
  }

  /**
   * position indexes the adapter's own items; type 0 casts the item to String and types 1 to 4
   * cast it to JSONObject.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
	View itemView;

	switch (this.viewType) {
	  case 0:
		// Because a fresh view is inflated on each call, the bold face set for position 0 never
		// carries over to another row.
		View inflater = View.inflate(((AutoInputFragment)host).getActivity(), R.layout.alert_dialog_id_row, null);
		
		TextView tv_myId = (TextView)inflater.findViewById(R.id.list_item);
		tv_myId.setText((String)getItem(position));
		
		if(position == 0) {
			tv_myId.setTypeface(null, Typeface.BOLD);
		}
	
	return inflater;
	  case 1:
			// A recycled row is fully rebound below: its text, tag, icon and click listener are
			// all set again.
			if(convertView == null) {
				itemView = View.inflate(((InfoFragment)host).getActivity(), R.layout.info_to_stipulation_row, null);        
			} else {
				itemView = convertView;
			}
	
			JSONObject obj = (JSONObject) getItem(position);
	
			LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout_stpl_info);
			ImageView imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
			TextView tvTitle = (TextView) itemView.findViewById(R.id.stipulation_info);
			tvTitle.setText(obj.optString("title"));
			// The detail URL rides on the title view's tag, and that view is handed to the click
			// listener below.
			tvTitle.setTag(obj.optString("detailUrl"));
	
			TextView tvContent = (TextView) itemView.findViewById(R.id.stipulation_content);
			tvContent.setText(obj.optString("content"));
	
			// Icons are set only for positions 0 to 3. The drawable is cleared first, so other
			// rows show none.
			imgIcon.setBackgroundDrawable(null);
			// Positions 0 to 2 each use a fixed drawable; position 3 picks one by carrier.
			switch(position) {
				case 0:
					imgIcon.setVisibility(View.VISIBLE);
					imgIcon.setBackgroundDrawable(((CommonActivity)((InfoFragment)host).getActivity()).getResources().getDrawable(R.drawable.img_acessterms_01));
					break;
				case 1:
					imgIcon.setVisibility(View.VISIBLE);
					imgIcon.setBackgroundDrawable(((CommonActivity)((InfoFragment)host).getActivity()).getResources().getDrawable(R.drawable.img_acessterms_02));
					break;
				case 2:
					imgIcon.setVisibility(View.VISIBLE);
					imgIcon.setBackgroundDrawable(((CommonActivity)((InfoFragment)host).getActivity()).getResources().getDrawable(R.drawable.img_acessterms_03));
					break;
				case 3:
					imgIcon.setVisibility(View.VISIBLE);
					// Only the two carrier names compared here get an icon; any other carrier
					// leaves the cleared drawable, though the view is still made visible.
					String telco = DeviceInfo.getCarrier((CommonActivity)((InfoFragment)host).getActivity());
					if("SKT".equals(telco)) {
						imgIcon.setBackgroundDrawable(((CommonActivity)((InfoFragment)host).getActivity()).getResources().getDrawable(R.drawable.img_acessterms_04_skt));
					} else if("KT".equals(telco)) {
						imgIcon.setBackgroundDrawable(((CommonActivity)((InfoFragment)host).getActivity()).getResources().getDrawable(R.drawable.img_acessterms_04_kt));
					}
					break;
					default:
						break;
			}
	
			// A new listener on each bind replaces the one left from the row's previous position.
			layout.setOnClickListener(new StipulationClickListener(this, tvTitle));
	
				return itemView;
	  case 2:
			if(convertView == null) {
				itemView = View.inflate(((NoticeListFragment)host).getActivity(), R.layout.notice_list_row, null);        
			} else {
				itemView = convertView;
			}
	
			// The bound views are written into the fragment's fields on every bind, so the
			// fragment only holds the views of the row bound last. regDttm needs at least 12
			// characters: the first eight are split 4-2-2 with slashes, the next four are split
			// 2-2 with a colon, and a shorter value makes substring throw.
			JSONObject obj2 = (JSONObject) getItem(position);
	
			((NoticeListFragment)host).titleView = (TextView) itemView.findViewById(R.id.text_noti_title);
			((NoticeListFragment)host).dateView = (TextView) itemView.findViewById(R.id.text_noti_date);
			((NoticeListFragment)host).messageView = (TextView) itemView.findViewById(R.id.text_noti_time);
	
			((NoticeListFragment)host).titleView.setText(obj2.optString("ntcTitle"));
			((NoticeListFragment)host).dateView.setText(obj2.optString("regDttm").substring(0, 4) + "/" + obj2.optString("regDttm").substring(4, 6) 
					+ "/"+ obj2.optString("regDttm").substring(6, 8));
			((NoticeListFragment)host).messageView.setText(obj2.optString("regDttm").substring(8, 10) + 
					":" + obj2.optString("regDttm").substring(10, 12));
	
			// Calendar.getInstance gives the current time, which the shared DateFormats.dateFormat
			// formats before the comparison below.
			SimpleDateFormat dateFormat = DateFormats.dateFormat;
			Calendar calendar = Calendar.getInstance();
			// The time replaces the date only when the date part of regDttm is the current day.
			if(dateFormat.format(calendar.getTime()).equals(obj2.optString("regDttm").substring(0, 8))) {
				((NoticeListFragment)host).dateView.setVisibility(View.GONE);
				((NoticeListFragment)host).messageView.setVisibility(View.VISIBLE);
			} else {
				((NoticeListFragment)host).dateView.setVisibility(View.VISIBLE);
				((NoticeListFragment)host).messageView.setVisibility(View.GONE);
			}
	
			return itemView;
	  case 3:
			if(convertView == null) {
				itemView = View.inflate(((OpenLicenseFragment2)host).getActivity(), R.layout.open_license_list_row, null);        
			} else {
				itemView = convertView;
			}
	
			JSONObject obj3 = (JSONObject) getItem(position);
	
			LinearLayout layout3 = (LinearLayout) itemView.findViewById(R.id.layout_open_license);
			TextView tvTitle3 = (TextView) itemView.findViewById(R.id.text_title);
			tvTitle3.setText(obj3.optString("title"));
			tvTitle3.setTag(obj3.optString("detailUrl"));
	
	
			layout3.setOnClickListener(new OpenLicenseClickListener(this, tvTitle3));
	
	
			return itemView;
	  case 4:
			// The row is always inflated fresh, so the image load and the status styling start
			// from a clean row. The logo URL comes from ConfigEntry.optTrimmedString on
			// ptrListImgUrl and is loaded through the host activity's image loader.
			View view = View.inflate(((PartnerAuthListFragment)host).getActivity(), R.layout.ptr_auth_list_row, null);
	
			JSONObject item = (JSONObject) getItem(position);
	
			ImageView imgLogo = (ImageView) view.findViewById(R.id.img_logo);
			TextView companyName = (TextView) view.findViewById(R.id.text_company);
			TextView date = (TextView) view.findViewById(R.id.text_date);
			TextView time = (TextView) view.findViewById(R.id.text_time);
			TextView category = (TextView) view.findViewById(R.id.text_status);
			Button btn = (Button) view.findViewById(R.id.btn_status);
	
			((CommonActivity)((PartnerAuthListFragment)host).getActivity()).getImageLoader().loadImage(imgLogo, ConfigEntry.optTrimmedString("ptrListImgUrl", item));
			imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
	
			companyName.setText(item.optString("ptrSvcNm"));
			// useDttm follows the same 12-character rule as regDttm, with dots as the date
			// separators.
			date.setText(item.optString("useDttm").substring(0, 4) + "." + item.optString("useDttm").substring(4, 6) 
				+ "."+ item.optString("useDttm").substring(6, 8));
			time.setText(item.optString("useDttm").substring(8, 10) + ":" + item.optString("useDttm").substring(10, 12));
	
			// resultCd "00" and "01" each get their own text and styling; any other value,
			// including a missing one, falls to the fail styling.
			if(item.optString("resultCd").equals("00")) {
				category.setText(R.string.confirming);
				category.setBackgroundResource(R.drawable.bg_sign_03);
				btn.setBackgroundResource(R.drawable.icon_sign_03_selector);
			} else if(item.optString("resultCd").equals("01")) {
				category.setText(R.string.refuse);
				category.setBackgroundResource(R.drawable.bg_sign_01);
				btn.setBackgroundResource(R.drawable.icon_sign_01_selector);
			} else {
				category.setText(R.string.fail);
				category.setBackgroundResource(R.drawable.bg_sign_02);
				btn.setBackgroundResource(R.drawable.icon_sign_02_selector);
			}
	
			// The listener is built with this row's status label.
			btn.setOnClickListener(new AuthStatusClickListener(this, category));
	
	
			return view;
	}
	
	// Reached only for a viewType outside 0 to 4, which none of the constructors sets.
	return null;
  }
    
}
