package unnamed;

/**
 * What a BaseDelegateHandler hands its connection events on to.
 */
public interface Delegate {
}
