package unnamed;

/** Something waiting for a step to be handled. */
public interface ResultHandler {
    void complete();
}
