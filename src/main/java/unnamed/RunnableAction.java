package unnamed;

/** A task that does nothing (the runnable of finished and disposed task marks). */
public final class RunnableAction implements Runnable {
    @Override
    public void run() {
    }
}
