package unnamed;

/** What TaskRunnerSet is, to its callers; they use no member of it. */
public interface Dispatcher {
}
