package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A layout inflater's view factory over another one; a view made without a parent goes through
 * the four-argument call.
 */
public abstract class FactoryWrapper implements LayoutInflater.Factory2 {
    public final LayoutInflater.Factory2 factory;
    public final LruCacheMap cache;

    protected FactoryWrapper(LayoutInflater.Factory2 factory, LruCacheMap cache) {
        this.factory = factory;
        this.cache = cache;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
