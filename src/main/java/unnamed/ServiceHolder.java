/*
 * Holds one ApiClient, created when the class loads and shared across the process.
 */
package unnamed;

public abstract class ServiceHolder {
    /// Shared 객체
    public static final ApiClient sharedHelper = new ApiClient();
}
