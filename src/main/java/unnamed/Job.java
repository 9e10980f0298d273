package unnamed;

/** A unit of work run inside a store transaction. */
public interface Job {
    Object execute();
}
