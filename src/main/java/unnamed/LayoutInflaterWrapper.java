package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/** A layout inflater over another one, for a context of its own (LayoutInflaterContext, below API 29). */
public final class LayoutInflaterWrapper extends LayoutInflater {
    public final boolean cloned;
    /** LayoutInflater's mConstructorArgs, looked up once by CustomViewFactory. */
    public java.lang.reflect.Field constructorArgsField;

    public LayoutInflaterWrapper(LayoutInflater original, Context context, boolean cloned) {
        super(original, context);
        this.cloned = cloned;
    }

    @Override
    public LayoutInflater cloneInContext(Context context) {
        return new LayoutInflaterWrapper(this, context, true);
    }
}
