/*
 * Immutable holder pairing a ValueType with a label and an int priority; the constructor takes
 * them in that order.
 */
package unnamed;

public final class TaggedDescriptor {
    public final int priority;
    public final ValueType descriptor;
    public final String label;

    public TaggedDescriptor(final ValueType descriptor, final String label, final int priority) {
        this.priority = priority;
        this.descriptor = descriptor;
        this.label = label;
    }
}
