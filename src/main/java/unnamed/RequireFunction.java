/*
 * A script function named require that evaluates its single argument to a name and returns the
 * object made by the registry's factory for that name, or UNDEFINED when no factory is registered.
 * Results that are ScriptFunctions are cached by name, so later calls return the same instance,
 * while any other result is created again on every call.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequireFunction extends ScriptFunction {
    public final HashMap instanceCache = new HashMap();
    public final ApiRegistry providers;

    public RequireFunction(ApiRegistry registry) {
        super("require");
        this.providers = registry;
    }

    @Override
    public final ScriptObject call(ValueType asVar, List list) {
        // Exactly one argument is expected, and it is evaluated with the caller's evaluator before
        // use.
        BaseCardHandler.checkArgCount("require", 1, list);
        ScriptObject argument = (ScriptObject) list.get(0);
        String name = ((ScriptEvaluator) asVar.evaluator).evaluate(asVar, argument).stringValue();
        if (this.instanceCache.containsKey(name)) {
            return (ScriptObject) this.instanceCache.get(name);
        }
        ApiRegistry registry = this.providers;
        // An unknown name yields UNDEFINED, which is not cached, so the registry is consulted
        // again on the next call.
        ScriptObject scriptObject = ScriptObject.UNDEFINED;
        if (registry.factories.containsKey(name)) {
            try {
                scriptObject = (ScriptObject) ((Callable) registry.factories.get(name)).call();
            } catch (Exception unused) {
                // The factory's own exception is dropped, and only the name is kept in the
                // message.
                throw new IllegalStateException("Failed to create API implementation: ".concat(String.valueOf(name)));
            }
        }
        // Only function implementations are cached
        if (scriptObject instanceof ScriptFunction) {
            this.instanceCache.put(name, (ScriptFunction) scriptObject);
        }
        return scriptObject;
    }
}
