package com.cysanix.smarttouch.sem.tools.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the SDK's workers one at a time, in order, and tells whether one is running (the applet
 * refuses APDUs meanwhile).
 */
public final class WorkerPoolExecutor {
	private static final WorkerPoolExecutor INSTANCE = new WorkerPoolExecutor();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final AtomicInteger pending = new AtomicInteger();

	public static WorkerPoolExecutor getInstance() {
		return INSTANCE;
	}

	public void execute(final AbstractWorker worker) {
		pending.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					worker.run();
				} finally {
					pending.decrementAndGet();
				}
			}
		});
	}

	public boolean isWorking() {
		return pending.get() > 0;
	}
}
