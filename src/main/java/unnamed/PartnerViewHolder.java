/*
 * Holds the views of one partner list row, looked up once when the holder is built so that binding
 * a row does not search the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VeltaVio.safecon.R;

public final class PartnerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView detailImage;
    public final TextView freeUserGuide;
    public final ImageView partnerImage;
    public final TextView partnerName;
    public final ImageView partnershipIcon;
    public final RelativeLayout rootLayout;

    public PartnerViewHolder(View v) {
        super(v);

        // Each cast assumes the layout's view type; an id missing from the row layout leaves the
        // field null.
        this.rootLayout = (RelativeLayout)v.findViewById(R.id.root_relative_layout);
        this.partnerImage = (ImageView)v.findViewById(R.id.partner_img);
        this.partnershipIcon = (ImageView)v.findViewById(R.id.partnership_icon);
        this.partnerName = (TextView)v.findViewById(R.id.partner_name);
        this.detailImage = (ImageView)v.findViewById(R.id.detail_img);
        this.freeUserGuide = (TextView)v.findViewById(R.id.free_user_guide);
    }
}
