package com.google.firebase.perf.metrics;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Firebase Performance's trace counter (firebase-perf is not served by any registry):
 * its name (a) and count (b).
 */
public class Counter {
    public final String a;
    public final AtomicLong b = new AtomicLong();

    public Counter(String name) {
        this.a = name;
    }
}
