/*
 * Runs a WriteRequest against a connected ApiConnection and routes the outcome into a
 * CompletableTask. Remote failures become status exceptions, runtime failures go in directly, and
 * a dead remote object is rethrown to the caller. registerListener records the task in the
 * session's map and attaches a completion listener to it.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.Map;

/**
 * A task that runs a WriteRequest and completes its task with the outcome.
 */
public final class WriteRequestTask extends ApiTask {

  public final CompletableTask completer;
  public final WriteRequest request;
  public final ComponentAdapter listenerHolder;

  /**
   * Constructs a new WriteRequestTask.
   *
   * @param request An instance of WriteRequest.
   * @param completer The task completed with the outcome.
   * @param listenerHolder The listener holder.
   */
  public WriteRequestTask(
      WriteRequest request,
      CompletableTask completer,
      ComponentAdapter listenerHolder) {
    super(2);
    this.completer = completer;
    this.request = request;
    this.listenerHolder = listenerHolder;
    // Such requests are rejected here, so isAutoResolvable returns false for every instance that
    // gets built.
    if (request.autoResolveMissingFeatures) {
      throw new
          IllegalArgumentException("Best-effort "
              + "write calls cannot pass methods that should auto-resolve missing features.");
    }
  }

  @Override
  public final boolean isAutoResolvable(ApiConnection client) {
    return request.autoResolveMissingFeatures;
  }

  @Override
  public final Feature[] getRequiredFeatures(ApiConnection client) {
    return (Feature[]) request.features;
  }

  @Override
  public final void setFailedResult(Status status) {
    // A status with its d field set becomes a ResolvableStatusException; any other becomes a plain
    // StatusException.
    completer.trySetException(status.d != null
    ? new ResolvableStatusException(status) : new StatusException(status));
  }

  @Override
  public final void setFailedException(Exception exception) {
    completer.trySetException(exception);
  }

  @Override
  public final void runTask(ApiConnection client) {
    try {
      request.execute(client.apiClient, completer);
    } catch (DeadObjectException e) {
      throw sneakyThrow(e);
    } catch (RemoteException e) {
      setFailedResult(ApiTask.statusFromException(e));
    } catch (RuntimeException e) {
      completer.trySetException(e);
    }
  }

  @Override
  public final void registerListener(SessionUtil sessionUtil, boolean flag) {
    Map taskMap = (Map) sessionUtil.taskMap;
    taskMap.put(completer, Boolean.valueOf(flag));
    Key2 key = completer.source;
    SessionUtil sessionCall = new SessionUtil(sessionUtil, completer, 27, false);

    Executor2 executor = Executors2.DEFAULT;
    key.listeners.add(new CompleteListener(executor, sessionCall));
    // Runs after the listener is in the list, so any notification it sends reaches the new
    // listener.
    key.notifyIfComplete();
  }

  /** Rethrows a checked exception without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
