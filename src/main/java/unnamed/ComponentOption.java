package unnamed;

import android.os.SystemClock;

/** A clock: kind 22 counts from boot (SystemClock.elapsedRealtime), others are wall time. */
public final class ComponentOption implements CallbackStore {
    public final int kind;

    public ComponentOption(int kind) {
        this.kind = kind;
    }

    @Override
    public long now() {
        return kind == 22 ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }
}
