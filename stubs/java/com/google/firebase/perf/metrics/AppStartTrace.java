package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

/**
 * Stand-in for Firebase Performance's app start trace (firebase-perf is not served by any
 * registry): where its metric goes (b), when the first activity was created (q), and whether the
 * start happened in the background (z).
 */
public class AppStartTrace {
    public final TransportManager b;
    public Timer q;
    public boolean z;

    public AppStartTrace(TransportManager transport) {
        this.b = transport;
    }
}
