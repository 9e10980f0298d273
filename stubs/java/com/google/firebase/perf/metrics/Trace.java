package com.google.firebase.perf.metrics;

import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Performance's custom trace (firebase-perf is not served by any registry):
 * its name (d), counters by name (e), sessions (g), subtraces (h), start (s) and end (t) timers,
 * metrics and attributes.
 */
public class Trace {
    public final String d;
    public final Map<String, Counter> e = new ConcurrentHashMap<>();
    public final List<PerfSession> g = new ArrayList<>();
    public final ArrayList<Trace> h = new ArrayList<>();
    public final Timer s = new Timer();
    public Timer t;
    private final Map<String, String> attributes = new ConcurrentHashMap<>();

    public Trace(String name) {
        this.d = name;
    }

    public void stop() {
        t = new Timer();
    }

    public void putMetric(String name, long value) {
        Counter counter = e.get(name);
        if (counter == null) {
            counter = new Counter(name);
            e.put(name, counter);
        }
        counter.b.set(value);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
