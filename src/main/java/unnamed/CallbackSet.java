/*
 * Declares a marker type that adds nothing beyond the EventCallback contract it extends.
 */
package unnamed;

public interface CallbackSet extends EventCallback {}
