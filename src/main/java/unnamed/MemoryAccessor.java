/*
 * Wraps an Unsafe so callers read and write object fields by raw offset; int and long go straight
 * to Unsafe here, while booleans, bytes, floats and doubles are left to each subclass, which also
 * reports through isSupported whether it can work at all.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Reads and writes a field of an object at its offset through Unsafe; the subclass says how
 * bytes, booleans and floating-point values are reached.
 */
public abstract class MemoryAccessor {
    public final Unsafe unsafe;

    protected MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public final int getInt(Object target, long offset) {
        return unsafe.getInt(target, offset);
    }

    /**
     * Takes the value first and the target last, the reverse of putLong's order, so callers must
     * pass the arguments in this order.
     */
    public final void putInt(int value, long offset, Object target) {
        unsafe.putInt(target, offset, value);
    }

    public final long getLong(Object target, long offset) {
        return unsafe.getLong(target, offset);
    }

    public final void putLong(Object target, long offset, long value) {
        unsafe.putLong(target, offset, value);
    }

    public abstract boolean getBoolean(Object target, long offset);

    public abstract byte getByte(Object target, long offset);

    public abstract double getDouble(Object target, long offset);

    public abstract float getFloat(Object target, long offset);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract void putByte(Object target, long offset, byte value);

    public abstract void putDouble(Object target, long offset, double value);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract boolean isSupported();
}
