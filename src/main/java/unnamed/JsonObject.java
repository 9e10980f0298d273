/*
 * Keeps a script object as an insertion-ordered map of names to values. Reads of missing names
 * give undefined, as a number it is NaN, and as a string it is always "[object Object]". Its
 * iterator lists the names, and hasOwnProperty checks the map directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object value of the script runtime: named values in insertion order; it iterates over its
 * names and answers hasOwnProperty and toString.
 */
public final class JsonObject implements ScriptObject {
    public final Map<String, ScriptObject> values = new LinkedHashMap<>();

    public void put(String name, ScriptObject value) {
        // A null value is stored as undefined, so the name still counts for hasOwnProperty even
        // though get returns the same undefined as for a missing name.
        values.put(name, value == null ? ScriptObject.UNDEFINED : value);
    }

    public ScriptObject get(String name) {
        ScriptObject value = values.get(name);
        return value == null ? ScriptObject.UNDEFINED : value;
    }

    @Override
    public Double toNumber() {
        return Double.NaN;
    }

    @Override
    public Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public String toStringValue() {
        return "[object Object]";
    }

    @Override
    public ScriptObject toPrimitive() {
        return new KeyWrapper(toStringValue());
    }

    @Override
    public Iterator iterator() {
        // Copies the names so later puts don't disturb an iteration in progress.
        List<String> names = new ArrayList<>(values.keySet());
        return new WrappingStringIterator(names.iterator());
    }

    @Override
    public ScriptObject invokeMethod(String name, ValueType code, ArrayList args) {
        // Takes exactly one argument, turned into its string value before the lookup. Any other
        // argument count falls through to the error below.
        if ("hasOwnProperty".equals(name) && args.size() == 1) {
            return values.containsKey(((ScriptObject) args.get(0)).toStringValue()) ? ScriptObject.TRUE : ScriptObject.FALSE;
        }
        if ("toString".equals(name)) {
            return toPrimitive();
        }
        throw new IllegalArgumentException("Object has no function " + name);
    }
}
