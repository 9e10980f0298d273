package unnamed;

/**
 * Transforms an object.
 */
public interface Transformer {

	/** Transforms a value into another object */
	Object apply(Object input);
}
