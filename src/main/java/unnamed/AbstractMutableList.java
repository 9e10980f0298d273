package unnamed;

import java.util.AbstractList;

/**
 * A lite message's list: modifiable until the message is built.
 */
public abstract class AbstractMutableList extends AbstractList implements ProtoList {
    public boolean modifiable = true;

    public final void ensureMutable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
