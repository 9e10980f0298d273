/*
 * Contract for a startable, cancellable load that reports to a callback.
 */
package unnamed;

public interface FetchRequest {
    void start();

    void cancel();

    Class getDataClass();

    void load(Priority priority, FetchCallback callback);

    int getPriority();
}
