package unnamed;

/** A subscription held in a set on behalf of another (the set's second mode). */
public interface DisposableWrapper extends Disposable2 {
}
