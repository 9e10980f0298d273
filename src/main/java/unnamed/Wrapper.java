package unnamed;

/** Carries an object to code that takes it as an opaque value; unwrap gives it back. */
public final class Wrapper {
    private final Object value;

    public Wrapper(Object value) {
        this.value = value;
    }

    public Object unwrap() {
        return value;
    }
}
