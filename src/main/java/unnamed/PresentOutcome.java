/*
 * An Outcome that always reports success and returns the Serializable value it was built with.
 */
package unnamed;

import java.io.Serializable;

/** An outcome with its value. */
public final class PresentOutcome extends Outcome {
    private final Serializable value;

    public PresentOutcome(Serializable value) {
        this.value = value;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
