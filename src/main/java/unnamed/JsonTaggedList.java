package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named list of the script runtime (a statement or call: its name and its operands, as a
 * config value of list type gives them); it is not a value itself.
 */
public final class JsonTaggedList implements ScriptObject {
    public final String name;
    public final List<ScriptObject> items;

    public JsonTaggedList(String name, List<ScriptObject> items) {
        this.name = name;
        this.items = items;
    }

    @Override
    public Double toNumber() {
        throw new IllegalStateException("A statement is not a value: " + name);
    }

    @Override
    public Boolean toBoolean() {
        throw new IllegalStateException("A statement is not a value: " + name);
    }

    @Override
    public String toStringValue() {
        return name + items;
    }

    @Override
    public ScriptObject toPrimitive() {
        return this;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public ScriptObject invokeMethod(String method, ValueType code, ArrayList args) {
        throw new IllegalStateException("A statement has no function " + method);
    }
}
