package unnamed;

/** What a measurement part reaches through its client: its worker. */
public interface ConnectionSource {
    WorkerScheduler getScheduler();

    default void assertReady() {
        Checks.checkNotNull(getScheduler());
    }
}
