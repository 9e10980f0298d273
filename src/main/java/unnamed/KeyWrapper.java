package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A string value of the script runtime: its text; as a number the text parsed (NaN when it is
 * not a number, 0 when empty), as a boolean true unless empty; it iterates over its characters'
 * indices as strings and answers toString and charAt.
 */
public final class KeyWrapper implements ScriptObject {
    public final String value;

    public KeyWrapper(Object value) {
        this.value = value == null ? "" : value.toString();
    }

    @Override
    public Double toNumber() {
        if (value.trim().isEmpty()) {
            return 0.0D;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public Boolean toBoolean() {
        return !value.isEmpty();
    }

    @Override
    public String toStringValue() {
        return value;
    }

    @Override
    public ScriptObject toPrimitive() {
        return this;
    }

    @Override
    public Iterator iterator() {
        List<String> indices = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            indices.add(Integer.toString(i));
        }
        return new WrappingStringIterator(indices.iterator());
    }

    @Override
    public ScriptObject invokeMethod(String name, ValueType code, ArrayList args) {
        if ("toString".equals(name)) {
            return this;
        }
        if ("charAt".equals(name)) {
            int index = args.isEmpty() ? 0 : (int) (double) ((ScriptObject) args.get(0)).toNumber();
            return index >= 0 && index < value.length() ? new KeyWrapper(String.valueOf(value.charAt(index))) : ScriptObject.EMPTY_STRING;
        }
        throw new IllegalArgumentException("\"" + value + "\"." + name + " is not a function.");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyWrapper && value.equals(((KeyWrapper) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + value + "\"";
    }
}
