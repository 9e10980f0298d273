/*
 * Declares a final, empty subclass of RequestOptionsBase that adds no members.
 */
package unnamed;

public final class DefaultOptions extends RequestOptionsBase {
}
