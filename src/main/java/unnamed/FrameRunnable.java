package unnamed;

/** A task run around the next frame: PreDrawRunner posts one after the pending work and one ahead of it. */
public interface FrameRunnable extends Runnable {
}
