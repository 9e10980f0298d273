package unnamed;

import java.util.Set;

/** A set of components whose providers queue in pending until values exist (RunnableTask kind 2). */
public final class LazyValueSet {
    public Set values;
    public final Set<ValueProvider> pending;

    public LazyValueSet(Set<ValueProvider> pending) {
        this.pending = pending;
    }
}
