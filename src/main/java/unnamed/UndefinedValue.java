/*
 * Script undefined value: it converts to NaN, false and the string "undefined". Every instance
 * equals every other, and calling any method on it throws an IllegalStateException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class UndefinedValue implements ScriptObject {

    @Override
    public final boolean equals(Object paramObject) {
        if (paramObject == this)
            return true;
        return paramObject instanceof UndefinedValue;
    }

    @Override
    public final Double toNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public final String toStringValue() {
        return "undefined";
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final ScriptObject toPrimitive() {
        // Returns the shared constant rather than this instance.
        return ScriptObject.UNDEFINED;
    }

    @Override
    public final ScriptObject invokeMethod(String paramString, ValueType paramValueType, ArrayList paramArrayList) {
        // For example, calling foo throws "Undefined has no function foo".
        throw new IllegalStateException("Undefined has no function ".concat(paramString));
    }
}
