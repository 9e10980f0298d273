/*
 * Stateless BaseHolder with no members of its own, reached through INSTANCE.
 */
package unnamed;

public final class EmptyHolder implements BaseHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
