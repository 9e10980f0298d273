package com.google.firebase.perf.transport;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Performance's transport (firebase-perf is not served by any registry, and
 * its back end can't be reached): it keeps each metric it is given with the app state at the time.
 */
public class TransportManager {
    public final List<Object[]> logged = new ArrayList<>();

    public synchronized void logMetric(Object metric, Object appState) {
        logged.add(new Object[] {metric, appState});
    }
}
