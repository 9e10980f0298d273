/*
 * Every NullValue equals every other and hashes to 0, so all instances stand for one value;
 * toPrimitive hands back the shared ScriptObject.NULL_VALUE rather than itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The script value null: 0 as a number, false as a boolean, "null" as text; it has no methods.
 */
public final class NullValue implements ScriptObject {
    @Override
    public boolean equals(Object other) {
        return other instanceof NullValue;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public Double toNumber() {
        return 0.0D;
    }

    @Override
    public Boolean toBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public String toStringValue() {
        return "null";
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public ScriptObject toPrimitive() {
        return ScriptObject.NULL_VALUE;
    }

    @Override
    public ScriptObject invokeMethod(String name, ValueType code, ArrayList args) {
        // Always throws, naming the method, for example "null has no function toString" for the
        // name toString.
        throw new IllegalStateException("null has no function ".concat(name));
    }
}
