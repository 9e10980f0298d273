/*
 * Holds one shared constant: an empty string created as its own object, not the literal.
 */
package unnamed;

public interface Constants {
	public static final String EMPTY = new String();

}
