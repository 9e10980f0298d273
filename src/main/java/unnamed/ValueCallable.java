package unnamed;

import java.util.concurrent.Callable;

/** Gives CallableStringValue its value when asked. */
public interface ValueCallable extends Callable {
}
