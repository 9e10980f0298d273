/*
 * ABSENT reports no success and throws from getValue, so callers must check isSuccess first; the
 * class cannot be instantiated.
 */
package unnamed;

/** The outcome with no value. */
public final class Outcomes {
    public static final Outcome ABSENT = new Outcome() {
        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public Object getValue() {
            throw new IllegalStateException("Outcome is absent");
        }
    };

    private Outcomes() {
    }
}
