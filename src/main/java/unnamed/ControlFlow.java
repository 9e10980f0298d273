package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A jump of the script runtime (continue, break, return), passed up until a loop or the function
 * body takes it; it is not a value.
 */
public final class ControlFlow implements ScriptObject {
    public final String name;

    public ControlFlow(String name) {
        this.name = name;
    }

    @Override
    public Double toNumber() {
        throw new IllegalStateException("Control is not a value: " + name);
    }

    @Override
    public Boolean toBoolean() {
        throw new IllegalStateException("Control is not a value: " + name);
    }

    @Override
    public String toStringValue() {
        return name;
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public ScriptObject toPrimitive() {
        return this;
    }

    @Override
    public ScriptObject invokeMethod(String method, ValueType code, ArrayList args) {
        throw new IllegalStateException("Control has no function ".concat(method));
    }

    @Override
    public String toString() {
        return name;
    }
}
