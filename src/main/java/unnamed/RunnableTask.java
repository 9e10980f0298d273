/*
 * Packs one of several deferred actions into a single Runnable: the kind chosen at construction
 * decides how target and argument are cast and what run() does with them. Each kind expects a
 * specific pair of types, and a mismatch fails with ClassCastException only when run() executes.
 * Results and failures of the callable-style kinds are written into the argument rather than
 * thrown.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.StrictMode;
import android.view.View;

import androidx.constraintlayout.motion.widget.ViewTransition;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.concurrent.Callable;

public final class RunnableTask implements Runnable {
    /**
     * Kinds 0 to 9 have their own branches, and any other value runs the view-tag branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public RunnableTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AppStartTrace appStartTrace = (AppStartTrace) target;
                TraceMessageBuilder traceBuilder = (TraceMessageBuilder) argument;
                appStartTrace.b.logMetric((TraceMessage) traceBuilder.build(), ProcessState.FOREGROUND_BACKGROUND);
                return;
            case 1:
                DeferredProvider deferredProvider = (DeferredProvider) target;
                ValueProvider valueProvider = (ValueProvider) argument;
                // A provider can be supplied only once. A second call finds a delegate already set
                // and throws before touching the handler.
                if (deferredProvider.delegate != DeferredProvider.NOT_PROVIDED) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler handler;
                // The handler is taken and cleared and the delegate is stored under the provider's
                // lock. The handler is then invoked outside the lock.
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = valueProvider;
                }
                // fails when no handler was registered
                handler.handle(valueProvider);
                return;
            case 2:
                queueOrAdd();
                return;
            case 3:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) target;
                Runnable runnable = (Runnable) argument;
                // Sets priority and the optional StrictMode policy on the current thread before
                // running the wrapped task there.
                android.os.Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 4:
                Callable callable = (Callable) target;
                ResolvableScheduledFuture resolvableScheduledFuture = (ResolvableScheduledFuture) ((CallbackHolder) argument).payload;
                try {
                    // Either the callable's result or its exception completes the future, so no
                    // exception escapes run().
                    resolvableScheduledFuture.set(callable.call());
                    return;
                } catch (Exception e) {
                    resolvableScheduledFuture.setException(e);
                    return;
                }
            case 5:
                PerfPreferencesHolder preferencesHolder = (PerfPreferencesHolder) target;
                Context context = (Context) argument;
                // Opens preferences only once, and does nothing while the context is null.
                if (preferencesHolder.preferences != null || context == null) {
                    return;
                }
                // Mode 0 is Context.MODE_PRIVATE.
                preferencesHolder.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                return;
            case 6:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                CompletableTask completableTask = (CompletableTask) argument;
                MessagingStore store = FirebaseMessaging.l;
                try {
                    // A failure while computing the value is stored on the task's source rather
                    // than thrown.
                    completableTask.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    completableTask.source.setException(e2);
                    return;
                }
            case 7:
                ResultSupplier supplier = (ResultSupplier) target;
                CompletableTask completableTask2 = (CompletableTask) argument;
                try {
                    completableTask2.setResult(supplier.produce());
                    return;
                } catch (Exception e3) {
                    completableTask2.source.setException(e3);
                    return;
                }
            case 8:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                int i = JobInfoSchedulerService.a;
                JobServiceUtil.runJob(jobInfoSchedulerService, jobParameters);
                return;
            case 9:
                PairConsumer consumer = (PairConsumer) target;
                ValuePair pair = (ValuePair) argument;
                // getClass() throws NullPointerException when the consumer is null, before accept
                // is reached.
                consumer.getClass();
                consumer.accept(pair.first, pair.second);
                return;
            default:
                applyViewTags((ViewTransition) target, (View[]) argument);
                return;
        }
    }

    /**
     * What the view transition does to its views once it ran: sets its "sets" tag to the time now
     * and clears its "clears" tag (the library keeps both ids private).
     */
    private static void applyViewTags(ViewTransition transition, View[] views) {
        // A tag id of -1 means "not configured", and that tag is skipped. Reflection failures are
        // rethrown as IllegalStateException.
        try {
            java.lang.reflect.Field setsTag = ViewTransition.class.getDeclaredField("mSetsTag");
            java.lang.reflect.Field clearsTag = ViewTransition.class.getDeclaredField("mClearsTag");
            setsTag.setAccessible(true);
            clearsTag.setAccessible(true);
            int sets = setsTag.getInt(transition);
            int clears = clearsTag.getInt(transition);
            for (View view : views) {
                if (sets != -1) {
                    // The tag value is the current System.nanoTime() boxed as a Long.
                    view.setTag(sets, System.nanoTime());
                }
                if (clears != -1) {
                    view.setTag(clears, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * While values is still null, providers wait in pending. Once values exists, the provider's
     * value is added at once, both under the set's lock.
     */
    private final void queueOrAdd() {
        LazyValueSet valueSet = (LazyValueSet) target;
        ValueProvider provider = (ValueProvider) argument;
        synchronized (valueSet) {
            if (valueSet.values == null) {
                valueSet.pending.add(provider);
            } else {
                valueSet.values.add(provider.get());
            }
        }
    }
}
