package unnamed;

/** What a class registry holds for a message class: the class and how to make it. */
public final class ServiceProvider {
    public final Class type;

    public ServiceProvider(Class type) {
        this.type = type;
    }
}
