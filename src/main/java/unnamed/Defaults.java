package unnamed;

/** Wraps a provider so that its value is made once and then kept (ConstantsHolder keeps one instance). */
public final class Defaults {
    public Defaults() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Provider2 memoize(final Provider2 delegate) {
        return new Provider2() {
            private volatile boolean made;
            private Object value;

            @Override
            public Object get() {
                if (!made) {
                    synchronized (this) {
                        if (!made) {
                            value = delegate.get();
                            made = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
