package unnamed;

/** A decoded image resource: its value, class and size, and recycle when it is no longer used. */
public interface DecodedResource {
    Object get();

    Class getResourceClass();

    int getSize();

    void recycle();
}
