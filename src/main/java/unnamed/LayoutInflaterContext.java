/*
 * Context wrapper that, below API level 29, hands out its own cached LayoutInflaterWrapper for
 * "layout_inflater" requests and otherwise delegates to the base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.LayoutInflater;

public final class LayoutInflaterContext extends ContextWrapper {
    public LayoutInflaterWrapper inflater;

    public LayoutInflaterContext(Context context) {
        super(context);
    }

    @Override
    public final Object getSystemService(String str) {
        if (!"layout_inflater".equals(str) || Build.VERSION.SDK_INT >= 29) {
            return super.getSystemService(str);
        }
        // Created once, on first request, around the base context's inflater, then reused.
        if (this.inflater == null) {
            this.inflater = new LayoutInflaterWrapper(LayoutInflater.from(getBaseContext()), this, false);
        }
        return this.inflater;
    }
}
