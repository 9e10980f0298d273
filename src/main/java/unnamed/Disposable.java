/*
 * Service client that can also be released by calling dispose.
 */
package unnamed;

public interface Disposable extends ServiceClient {
    void dispose();
}
