/*
 * Two contexts are equal when their back-end names match, their extras bytes match by content and
 * their priorities are the same constant.
 */
package unnamed;

import java.util.Arrays;

/** The transport context with value equality. */
public final class TransportContextImpl extends TransportContext {
    public TransportContextImpl(String backendName, byte[] extras, Priority priority) {
        super(backendName, extras, priority);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransportContextImpl)) {
            return false;
        }
        TransportContextImpl that = (TransportContextImpl) other;
        // Arrays.equals compares extras by content and treats two nulls as equal; backendName must
        // be non-null, or this throws.
        return backendName.equals(that.backendName) && Arrays.equals(extras, that.extras)
                && priority == that.priority;
    }

    @Override
    public int hashCode() {
        // Matches equals: (name hash × 31 + extras hash) × 31 + priority hash; a null priority
        // would throw here.
        return (backendName.hashCode() * 31 + Arrays.hashCode(extras)) * 31 + priority.hashCode();
    }
}
