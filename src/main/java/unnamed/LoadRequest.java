package unnamed;

/**
 * An image load that a target keeps in its view's tag.
 */
public interface LoadRequest extends SizeReadyCallback {
}
