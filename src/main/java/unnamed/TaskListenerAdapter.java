/*
 * Task wrapper, created with type code 4, that completes a CompletableTask from an API call.
 * doExecute runs runTask and maps each failure onto the task. A DeadObjectException sets a failed
 * status and is rethrown so the caller sees the dead connection. Other RemoteExceptions only set a
 * failed status, and runtime exceptions go straight to the task as its exception. runTask
 * completes the task with Boolean.FALSE.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class TaskListenerAdapter extends ApiTask {
    public final CompletableTask taskSource;

    public TaskListenerAdapter(CompletableTask completableTask) {
        super(4);
        this.taskSource = completableTask;
    }

    @Override
    public final boolean isAvailable(ApiClient2 apiClient) {
        if (apiClient.featureMap.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public final Feature[] getAvailableFeatures(ApiClient2 apiClient) {
        if (apiClient.featureMap.get(null) != null) {
            throw new ClassCastException();
        }
        return null;
    }

    @Override
    public final void setFailedResult(Status status) {
        // Wrapping the status in a StatusException lets it travel the same exception path as
        // setFailure.
        StatusException exception = new StatusException(status);
        this.taskSource.trySetException(exception);
    }

    @Override
    public final void setFailure(Exception exception) {
        this.taskSource.trySetException(exception);
    }

    @Override
    public final void doExecute(ApiClient2 apiClient) throws DeadObjectException {
        try {
            this.runTask(apiClient);
            return;
        } catch (DeadObjectException deadObjectException) {
            this.setFailedResult(ApiTask.toStatus((RemoteException) deadObjectException));
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            this.setFailedResult(ApiTask.toStatus((RemoteException) remoteException));
            return;
        } catch (RuntimeException runtimeException) {
            this.taskSource.trySetException(runtimeException);
            return;
        }
    }

    @Override
    public final void notifyListener(ApiResult result, boolean flag) {
    }

    public final void runTask(ApiClient2 apiClient) throws RemoteException {
        // Unlike the two checks above, this call removes the null-key entry from the feature map.
        if (apiClient.featureMap.remove(null) != null) {
            throw new ClassCastException();
        }
        this.taskSource.trySetResult(Boolean.FALSE);
    }
}
