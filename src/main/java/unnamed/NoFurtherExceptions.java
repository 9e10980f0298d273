/*
 * Message-only Throwable whose fillInStackTrace skips stack capture, so instances are cheap and
 * carry no trace.
 */
package unnamed;

public final class NoFurtherExceptions extends Throwable {
    public NoFurtherExceptions() {
        super("No further exceptions");
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
