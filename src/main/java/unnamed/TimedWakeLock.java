package unnamed;

import android.content.Context;
import android.os.PowerManager;

/** A wake lock that is released by force if still held when its timeout passes (DispatchTask kind 12). */
public final class TimedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    private final PowerManager.WakeLock wakeLock;
    /** 1 once the timeout had to release the remaining holds. */
    public int state;

    public TimedWakeLock(Context context, String tag) {
        this.tag = tag;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
    }

    public boolean isHeld() {
        synchronized (lock) {
            return wakeLock.isHeld();
        }
    }

    public void release() {
        synchronized (lock) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void releaseRemaining() {
        synchronized (lock) {
            while (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
