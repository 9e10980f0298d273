package unnamed;

import android.content.Context;

/** Null checks of Kotlin-compiled code, and the package the app's resources are in. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void checkNotNullExpression(Object value, String expression) {
        if (value == null) {
            throw report(new NullPointerException(expression + " must not be null"));
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw report(new NullPointerException("Parameter specified as non-null is null: " + name));
        }
    }

    public static void throwUninitialized(String name) {
        throw report(new IllegalStateException("lateinit property " + name + " has not been initialized"));
    }

    /** Drops this class's own frames from the top of the error's stack, so it points at the caller. */
    public static <T extends Throwable> T report(T error) {
        StackTraceElement[] stack = error.getStackTrace();
        int first = 0;
        while (first < stack.length && AppUtils.class.getName().equals(stack[first].getClassName())) {
            first++;
        }
        error.setStackTrace(java.util.Arrays.copyOfRange(stack, first, stack.length));
        return error;
    }

    public static String getResourcePackageName(Context context) {
        return context.getPackageName();
    }
}
