/*
 * Holds a list row view and looks up its tv_join text view once, so later binding does not search
 * the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VeltaVio.safecon.R;

public final class JoinViewHolder extends RecyclerView.ViewHolder {
    public final TextView joinText;

    public JoinViewHolder(View itemView) {
        super(itemView);
        this.joinText = (TextView) itemView.findViewById(R.id.tv_join);
    }
}
