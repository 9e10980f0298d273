/*
 * Tries a list of FetchRequest sources one after another, acting both as the request its caller
 * sees and as the callback each source reports to. load passes this object to the current source
 * as its callback. Non-null data goes straight to the caller, while a null result or a failure
 * moves currentIndex to the next source. Failures are collected in a list taken from listPool in
 * load, and once the last source fails they are reported together in one FetchFailure. start
 * returns that list to the pool and starts every source, and cancel sets a flag that stops further
 * fallbacks and cancels every source.
 */
package unnamed;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FallbackFetcher implements FetchRequest, FetchCallback {
    public int currentIndex;
    public final ArrayList fetchers;
    public List exceptions;
    public FetchCallback callback;
    public Priority priority;
    public boolean isCancelled;
    public final Pools.Pool listPool;

    public FallbackFetcher(ArrayList fetchers, Pools.Pool listPool) {
        this.listPool = listPool;
        // An empty list is rejected because getDataClass and getPriority read element 0.
        if (fetchers.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.fetchers = fetchers;
        this.currentIndex = 0;
    }

    @Override
    public Class getDataClass() {
        return ((FetchRequest) fetchers.get(0)).getDataClass();
    }

    @Override
    public void onLoadFailed(Exception exception) {
        List list = this.exceptions;
        // Only load sets exceptions, so a failure reported before load, or after start has cleared
        // the list, fails this check.
        StringUtil.checkNotNull(list, "Argument must not be null");
        list.add(exception);
        tryNextFetcher();
    }

    public void tryNextFetcher() {
        if (this.isCancelled) {
            return;
        }
        // Example: with three sources, failures move currentIndex from 0 to 1 and then to 2, and a
        // failure at index 2 reports the combined failure.
        if (currentIndex < fetchers.size() - 1) {
            currentIndex++;
            ((FetchRequest) fetchers.get(currentIndex)).load(priority, this);
        } else {
            StringUtil.checkNotNull(exceptions);
            // The caller gets a copy, which stays separate from the pooled list.
            callback.onLoadFailed(new FetchFailure("Fetch failed", new ArrayList(exceptions)));
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the sources are cancelled, so any later tryNextFetcher returns
        // without starting another source.
        isCancelled = true;
        ArrayList list = this.fetchers;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((FetchRequest) list.get(i)).cancel();
        }
    }

    @Override
    public void start() {
        List stringList = this.exceptions;
        if (stringList != null) {
            listPool.release(stringList);
        }
        this.exceptions = null;
        ArrayList list = this.fetchers;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((FetchRequest) list.get(i)).start();
        }
    }

    @Override
    public void load(Priority priority, FetchCallback callback) {
        this.priority = priority;
        this.callback = callback;
        this.exceptions = (List) listPool.acquire();
        ((FetchRequest) fetchers.get(currentIndex)).load(priority, this);
        // If cancel ran before or during the nested load, cancel runs again so the source that was
        // just started is cancelled too.
        if (isCancelled) {
            cancel();
        }
    }

    @Override
    public void onDataReady(Object obj) {
        // Null data counts as a failure and moves on to the next source, but no exception is
        // recorded for it.
        if (obj != null) {
            callback.onDataReady(obj);
        } else {
            tryNextFetcher();
        }
    }

    @Override
    public int getPriority() {
        return ((FetchRequest) this.fetchers.get(0)).getPriority();
    }
}
