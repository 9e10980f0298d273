package unnamed;

/**
 * A screen's frame counts: all frames, slow ones and frozen ones.
 */
public final class FrameMetrics {
    public final int total;
    public final int slow;
    public final int frozen;

    public FrameMetrics(int total, int slow, int frozen) {
        this.total = total;
        this.slow = slow;
        this.frozen = frozen;
    }
}
