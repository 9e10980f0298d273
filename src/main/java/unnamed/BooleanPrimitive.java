/*
 * Wraps a Java boolean as a script value with number, boolean and string conversions, and toString
 * as its only callable method. Equality and hashing go by the wrapped value alone, so any two
 * instances holding true are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BooleanPrimitive implements ScriptObject {

    public BooleanPrimitive(Boolean paramBoolean) {
        // A null Boolean is taken as false.
        this.value = paramBoolean == null ? false : paramBoolean.booleanValue();
    }

    @Override
    public final Double toNumber() {
        // true converts to 1.0 and false to 0.0.
        return Double.valueOf(true == this.value ? 1.0D : 0.0D);
    }

    @Override
    public final ScriptObject toPrimitive() {
        // Returns a new wrapper with the same value rather than this instance.
        return new BooleanPrimitive(this.value);
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.valueOf(this.value);
    }

    @Override
    public final String toStringValue() {
        return Boolean.toString(this.value);
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (this == paramObject)
            return true;

        if (!(paramObject instanceof BooleanPrimitive))
            return false;

        return (this.value == ((BooleanPrimitive) paramObject).value);
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final int hashCode() {
        return Boolean.valueOf(this.value).hashCode();
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    @Override
    public final ScriptObject invokeMethod(String paramString, ValueType paramValueType, ArrayList paramArrayList) {
        if ("toString".equals(paramString))
            return new KeyWrapper(Boolean.toString(this.value));

        // Any other method name fails. For example, calling foo on true throws "true.foo is not a
        // function."
        throw new IllegalArgumentException(Boolean.toString(this.value) + "." + paramString + " is not a function.");
    }

    public final boolean value;
}
