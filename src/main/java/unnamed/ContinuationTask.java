package unnamed;

/**
 * Continues a task: the continuation reads the finished task (TaskRunnable2 kinds 13 and 14) and
 * its value, or the task it returns, completes resultTask.
 */
public final class ContinuationTask implements SuccessListener, FailureListener, CancelListener {
    public final Parser continuation;
    public final Key2 resultTask;

    public ContinuationTask(Parser continuation, Key2 resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCancel() {
        resultTask.setCanceled();
    }
}
