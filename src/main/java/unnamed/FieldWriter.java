/*
 * Receives an encoder's named field values, with int and long variants; the long overload of add
 * forwards to addLong.
 */
package unnamed;

import java.io.IOException;

/**
 * The context an ObjectEncoder writes an object's fields to.
 */
public interface FieldWriter {
    FieldWriter add(FieldDescriptor field, Object value) throws IOException;

    FieldWriter addInt(FieldDescriptor field, int value) throws IOException;

    FieldWriter addLong(FieldDescriptor field, long value) throws IOException;

    /**
     * Overload resolution picks this over add(Object) for a long argument, so the value reaches
     * addLong unboxed.
     */
    default FieldWriter add(FieldDescriptor field, long value) throws IOException {
        return addLong(field, value);
    }
}
