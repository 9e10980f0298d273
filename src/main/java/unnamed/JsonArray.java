/*
 * Holds a script array as a list that grows on demand. It converts to a number by its size, to a
 * string by joining, and to a boolean as always true. It iterates over string indices, and its
 * script methods push, join and toString work on the same list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An array value of the script runtime: values by index (setting past the end grows it with
 * undefined); as text its values joined with ","; it iterates over its indices.
 */
public final class JsonArray implements ScriptObject {
    public final List<ScriptObject> values = new ArrayList<>();

    public int size() {
        return values.size();
    }

    public void set(int index, ScriptObject value) {
        // Pads with undefined up to the index; for example, set(3, v) on an empty array adds four
        // undefined entries and then replaces the last, giving size 4. A negative index skips the
        // loop, and the list's set then throws IndexOutOfBoundsException.
        while (values.size() <= index) {
            values.add(ScriptObject.UNDEFINED);
        }
        values.set(index, value == null ? ScriptObject.UNDEFINED : value);
    }

    public ScriptObject get(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : ScriptObject.UNDEFINED;
    }

    @Override
    public Double toNumber() {
        // An empty array becomes 0, one element becomes that element's number, and two or more
        // become NaN. For example, [5] gives 5.0 and [1,2] gives NaN.
        if (values.isEmpty()) {
            return 0.0D;
        }
        return values.size() == 1 ? values.get(0).toNumber() : Double.NaN;
    }

    @Override
    public Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public String toStringValue() {
        return joinWith(",");
    }

    private String joinWith(String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            ScriptObject value = values.get(i);
            if (i > 0) {
                text.append(separator);
            }
            // Undefined and null entries print as nothing, so [1, undefined, 2] joins to "1,,2".
            if (!(value instanceof UndefinedValue) && !(value instanceof NullValue)) {
                text.append(value.toStringValue());
            }
        }
        return text.toString();
    }

    @Override
    public ScriptObject toPrimitive() {
        return new KeyWrapper(toStringValue());
    }

    @Override
    public Iterator iterator() {
        // The indices are captured now, so elements pushed later are not visited by this iterator.
        List<String> indices = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            indices.add(Integer.toString(i));
        }
        return new WrappingStringIterator(indices.iterator());
    }

    @Override
    public ScriptObject invokeMethod(String name, ValueType code, ArrayList args) {
        if ("push".equals(name)) {
            for (Object arg : args) {
                // Arguments are appended as given, without turning null into undefined as set
                // does.
                values.add((ScriptObject) arg);
            }
            // push answers the new length.
            return new NumberValue((double) values.size());
        }
        // An explicit separator is used only when a first argument exists and is not undefined;
        // otherwise join falls through to the default ",".
        if ("join".equals(name) && args != null && !args.isEmpty()
                && !(args.get(0) instanceof UndefinedValue)) {
            return new KeyWrapper(joinWith(((ScriptObject) args.get(0)).toStringValue()));
        }
        if ("join".equals(name) || "toString".equals(name)) {
            return toPrimitive();
        }
        throw new IllegalArgumentException("Array has no function " + name);
    }
}
