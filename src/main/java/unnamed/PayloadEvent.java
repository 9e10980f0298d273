/*
 * Value wrapper whose identity is its payload alone. Priority is fixed at Priority.DEFAULT and
 * code is always null, so equals compares only payloads and hashCode folds in the same constant.
 * payload must not be null, because equals and hashCode call it.
 */
package unnamed;

public final class PayloadEvent {
    public final Object payload;

    public PayloadEvent(Object payload) {
        this.payload = payload;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PayloadEvent) {
            PayloadEvent e = (PayloadEvent) o;
            e.getClass();
            if (this.payload.equals(e.payload) && Priority.DEFAULT.equals(Priority.DEFAULT)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return (((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode();
    }

    public final String toString() {
        return "Event{code=" + ((Object) null) + ", payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
