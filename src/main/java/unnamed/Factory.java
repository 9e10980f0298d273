package unnamed;

/** Makes the instance it provides; newInstance2 is the same under the name some makers use. */
public interface Factory {
    Object get();

    default Object newInstance2() {
        return get();
    }
}
