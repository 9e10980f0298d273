package unnamed;

import java.util.List;

/**
 * A list field of a lite message, copied before the first write to an immutable one.
 */
public interface ProtoList extends List {
    ProtoList mutableCopyWithCapacity(int capacity);
}
