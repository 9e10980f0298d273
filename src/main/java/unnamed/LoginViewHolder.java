/*
 * RecyclerView row holder that looks up the tv_safe_login text view once, when the row view is
 * created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.VeltaVio.safecon.R;

public final class LoginViewHolder extends RecyclerView.ViewHolder {
    public final TextView loginText;

    public LoginViewHolder(View view) {
        super(view);
        this.loginText = (TextView) view.findViewById(R.id.tv_safe_login);
    }
}
