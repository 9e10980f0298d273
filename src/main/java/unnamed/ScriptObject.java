/*
 * Common interface for script values: method calls with arguments, iteration, and conversion to
 * string, primitive, number and boolean. The constants are shared singletons for undefined, null,
 * the continue, break and return markers, both booleans and the empty string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public interface ScriptObject {
    ScriptObject invokeMethod(String name, ValueType code, ArrayList args);

    Iterator iterator();

    String toStringValue();

    ScriptObject toPrimitive();

    Double toNumber();

    Boolean toBoolean();

    UndefinedValue UNDEFINED = new UndefinedValue();
    NullValue NULL_VALUE = new NullValue();
    ControlFlow CONTINUE = new ControlFlow("continue");
    ControlFlow BREAK = new ControlFlow("break");
    ControlFlow RETURN = new ControlFlow("return");
    BooleanPrimitive TRUE = new BooleanPrimitive(Boolean.TRUE);
    BooleanPrimitive FALSE = new BooleanPrimitive(Boolean.FALSE);
    KeyWrapper EMPTY_STRING = new KeyWrapper("");
}
