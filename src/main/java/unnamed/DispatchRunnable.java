/*
 * Packs several unrelated background jobs into one Runnable whose run method picks the job by type
 * and casts first, second and third to the arguments that job expects. The jobs are: logging a
 * personalization choice from a fetched config, handing an event to a named transport backend,
 * running an intent on a messaging service, a performance session update, and building a metric
 * record with client, network or extension details for dispatch. Callers must pair each type with
 * matching argument types, or run fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 5 map to their own cases, and any other value, negatives
     * included, runs the extension-info branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always creates a type 1 backend scheduling job, with the scheduler, backend context and
     * event as its arguments.
     */
    public DispatchRunnable(EventDispatchScheduler scheduler, BackendContext context, ComponentHolder holder, EventData event) {
        this.type = 1;
        this.first = scheduler;
        this.second = context;
        this.third = event;
    }

    public DispatchRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                ResourceHolder holder = (ResourceHolder)this.first;
                String key = (String)this.second;
                CachedConfig config = (CachedConfig)this.third;
                ApiResult source = holder.source;
                // With no sink there is nowhere to log, so the job ends silently. The checks that
                // follow end it the same way for empty choices or values, no choice for the key,
                // or an empty choiceId.
                EventSink sink = (EventSink)((ValueProvider)source.provider).get();
                if (sink == null) {
                    return;
                }

                JSONObject choices = config.choices;
                if (choices.length() < 1) {
                    return;
                }

                JSONObject values = config.values;
                if (values.length() < 1) {
                    return;
                }

                JSONObject choice = choices.optJSONObject(key);
                if (choice == null) {
                    return;
                }

                String choiceId = choice.optString("choiceId");
                if (choiceId.isEmpty()) {
                    return;
                }

                Map cache = (Map)source.cache;
                // The check and the put happen under the cache's lock, so concurrent runs for the
                // same key and choice log at most once; a repeat with an unchanged choiceId
                // returns before logging.
                synchronized(cache) {
                    if (choiceId.equals(((Map)source.cache).get(key))) {
                        return;
                    }

                    ((Map)source.cache).put(key, choiceId);
                }

                // Logs the assignment with the key, its value from values and the choice's fields;
                // armIndex defaults to -1 when absent, and missing string fields are logged as
                // empty strings.
                Bundle assignment = BundleFactory.of("arm_key", key);
                assignment.putString("arm_value", values.optString(key));
                assignment.putString("personalization_id", choice.optString("personalizationId"));
                assignment.putInt("arm_index", choice.optInt("armIndex", -1));
                assignment.putString("group", choice.optString("group"));
                ((EventLogger)sink).logEvent("fp", "personalization_assignment", assignment);
                Bundle choiceBundle = new Bundle();
                choiceBundle.putString("_fpid", choiceId);
                ((EventLogger)sink).logEvent("fp", "_fpc", choiceBundle);
                break;
            }
            case 1: {
                EventDispatchScheduler scheduler = (EventDispatchScheduler)this.first;
                BackendContext context = (BackendContext)this.second;
                String backendName = context.backendName;
                EventData event = (EventData)this.third;
                Logger logger = EventDispatchScheduler.logger;

                try {
                    // An unregistered backend name is only logged as a warning, and the event is
                    // dropped without throwing.
                    EventBackend backend = scheduler.backends.get(backendName);
                    String warning;
                    if (backend == null) {
                        warning = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(warning);
                        new IllegalArgumentException(warning);
                    } else {
                        // The backend encodes the event first, then a scheduling task carrying the
                        // encoded event goes to the scheduler's executor, so run only queues the
                        // work and does not wait for it.
                        EventData encoded = ((EncodingBackend)backend).encode(event);
                        TaskExecutor executor = scheduler.executor;
                        ScheduleTask task = new ScheduleTask(scheduler, context, encoded, 0);
                        ((SerialTaskExecutor)executor).execute(task);
                    }
                } catch (Exception e) {
                    // Exceptions from lookup, encoding or submission are logged rather than
                    // propagated to the thread running this job.
                    String errorMessage = "Error scheduling event " + e.getMessage();
                    logger.warning(errorMessage);
                }
                break;
            }
            case 2: {
                EnhancedIntentService service = (EnhancedIntentService)this.first;
                Intent intent = (Intent)this.second;
                CompletableTask task = (CompletableTask)this.third;
                int serviceConstant = EnhancedIntentService.f;

                try {
                    service.c(intent);
                } finally {
                    // The task is completed in finally so anything waiting on it is released even
                    // when handling the intent throws; that exception still leaves run afterwards.
                    task.setResult(null);
                }

                return;
            }
            case 3:
                SessionManager.b((SessionManager)this.first, (Context)this.second, (PerfSession)this.third);
                break;
            case 4: {
                PerformanceComponent component = (PerformanceComponent)this.first;
                ClientDetails clientDetails = (ClientDetails)this.second;
                AppState appState = (AppState)this.third;
                // Each metric case starts a fresh builder and prepares it for writing before
                // setting the message field, then hands it with the app state to the component;
                // the cases differ only in the detail attached.
                MetricRecordBuilder builder = MetricRecord.newBuilder();
                builder.prepareForWrite();
                MetricRecord.setClientDetails((MetricRecord)builder.message, clientDetails);
                component.dispatch(builder, appState);
                break;
            }
            case 5: {
                PerformanceComponent component = (PerformanceComponent)this.first;
                NetworkDetails networkDetails = (NetworkDetails)this.second;
                AppState appState = (AppState)this.third;
                MetricRecordBuilder builder = MetricRecord.newBuilder();
                builder.prepareForWrite();
                MetricRecord.setNetworkDetails((MetricRecord)builder.message, networkDetails);
                component.dispatch(builder, appState);
                break;
            }
            default: {
                PerformanceComponent component = (PerformanceComponent)this.first;
                ExtensionInfo extensionInfo = (ExtensionInfo)this.second;
                AppState appState = (AppState)this.third;
                MetricRecordBuilder builder = MetricRecord.newBuilder();
                builder.prepareForWrite();
                MetricRecord.setExtensionInfo((MetricRecord)builder.message, extensionInfo);
                component.dispatch(builder, appState);
            }
        }

    }
}
