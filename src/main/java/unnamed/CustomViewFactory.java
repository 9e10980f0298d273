/*
 * Creates views during inflation by asking the wrapped Factory2 first. When that yields nothing
 * for a dotted class name, it builds the view itself through LayoutInflater.createView, using
 * reflection to swap the caller's Context into the inflater's constructor-argument array for that
 * one call. Every result, null included, passes through LruCacheMap.wrapView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

public final class CustomViewFactory extends FactoryWrapper {

    public final LayoutInflaterWrapper constructorArgsHolder;

    public CustomViewFactory(LayoutInflater.Factory2 delegate, LayoutInflaterWrapper constructorArgs, LruCacheMap cache) {
        super(delegate, cache);
        constructorArgsHolder = constructorArgs;
    }

    @Override
    public final View onCreateView(View v, String str, Context cxt, AttributeSet attrs) {
        View view = factory.onCreateView(v, str, cxt, attrs);
        if (view == null && str.indexOf('.') > -1) {
            LayoutInflaterWrapper inflater = constructorArgsHolder;
            // The reflective Field is looked up lazily and stored on the wrapper so later calls
            // reuse it; if the lookup fails it stays null and is tried again on the next call.
            if (inflater.constructorArgsField == null) {
                Field field;
                try {
                    field = LayoutInflater.class.getDeclaredField("mConstructorArgs");
                    field.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    field = null;
                }
                inflater.constructorArgsField = field;
            }
            if (inflater.constructorArgsField == null) {
                return LruCacheMap.wrapView(view, cxt, attrs);
            }
            Object args = null;
            try {
                args = inflater.constructorArgsField.get(inflater);
            } catch (IllegalAccessException ignore) {
            }
            Object[] mConstructorArgs = (Object[]) args;
            Object lastContext = mConstructorArgs[0];
            // createView builds views with the context held in slot 0, so the caller's context is
            // placed there for this call only.
            mConstructorArgs[0] = cxt;
            try {
                inflater.constructorArgsField.set(inflater, mConstructorArgs);
            } catch (IllegalAccessException ignore) {
            }
            try {
                view = inflater.createView(str, null, attrs);
            } catch (ClassNotFoundException ignore) {
            } finally {
                // Restored in finally so the inflater keeps its previous context even if
                // createView throws; a ClassNotFoundException is swallowed and leaves view null
                // for wrapView.
                mConstructorArgs[0] = lastContext;
                try {
                    inflater.constructorArgsField.set(inflater, mConstructorArgs);
                } catch (IllegalAccessException ignore) {
                }
            }
        }
        return LruCacheMap.wrapView(view, cxt, attrs);
    }

}
