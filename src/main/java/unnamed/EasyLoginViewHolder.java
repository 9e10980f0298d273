/*
 * Holds one RecyclerView row and looks up its tv_easy_login text once, at construction, so binding
 * can reuse it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VeltaVio.safecon.R;

public final class EasyLoginViewHolder extends RecyclerView.ViewHolder {
	public final TextView easyLoginText;

	public EasyLoginViewHolder(View view) {
		super(view);
		easyLoginText = (TextView) view.findViewById(R.id.tv_easy_login);
	}
}
