package com.google.firebase.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for firebase-common's executor registrar (the served firebase-common lacks these
 * fields): the background (a), blocking (b) and lite (c) executors, each made on first use.
 */
public class ExecutorsRegistrar {
    public static final Lazy a = new Lazy(4);
    public static final Lazy b = new Lazy(0);
    public static final Lazy c = new Lazy(Math.max(2, Runtime.getRuntime().availableProcessors()));

    /** An executor made on first use; 0 threads means one per task, as needed. */
    public static final class Lazy {
        private final int threads;
        private ExecutorService executor;

        Lazy(int threads) {
            this.threads = threads;
        }

        public synchronized ExecutorService get() {
            if (executor == null) {
                executor = threads == 0 ? Executors.newCachedThreadPool() : Executors.newFixedThreadPool(threads);
            }
            return executor;
        }
    }
}
