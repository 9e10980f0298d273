package com.google.firebase.perf.util;

import android.os.SystemClock;

/**
 * Stand-in for Firebase Performance's timer (firebase-perf is not served by any registry): the
 * wall time of its start in microseconds (a), the microseconds since then (a()), and the microseconds to
 * another timer (b).
 */
public class Timer {
    public final long a;
    private final long elapsedMicros;

    public Timer() {
        this.a = System.currentTimeMillis() * 1000L;
        this.elapsedMicros = SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    public long a() {
        return SystemClock.elapsedRealtimeNanos() / 1000L - elapsedMicros;
    }

    public long b(Timer end) {
        return end.elapsedMicros - elapsedMicros;
    }
}
