package unnamed;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

/** Ends an upload job of the data transport's job service (RunnableTask kind 8). */
public final class JobServiceUtil {
    private JobServiceUtil() {
    }

    /** The uploads ran; the job finishes without a reschedule. */
    public static void runJob(JobInfoSchedulerService service, JobParameters parameters) {
        service.jobFinished(parameters, false);
    }
}
