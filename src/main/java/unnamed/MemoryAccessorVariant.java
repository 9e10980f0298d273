/*
 * Reads and writes primitive values at a raw offset inside an object. For each call, the useUnsafe
 * flag decides between UnsafeAccessHelper's unsafe and safe byte routines. Booleans are stored as
 * one byte, and doubles and floats pass as their raw IEEE bit patterns through this accessor's
 * long and int methods. Every method switches on variant, but case 0 and default run the same
 * code, so the variant changes no result.
 */
package unnamed;

import sun.misc.Unsafe;

public final class MemoryAccessorVariant extends MemoryAccessor {
    public final int variant;

    public MemoryAccessorVariant(final Unsafe unsafe, final int variant) {
        super(unsafe);
        this.variant = variant;
    }

    @Override
    public final boolean getBoolean(final Object target, final long offset) {
        switch (this.variant) {
            case 0: {
                // useUnsafe is read on every call and not cached, so a change to the flag takes
                // effect on the next access.
                if (UnsafeAccessHelper.useUnsafe) {
                    // Any nonzero byte reads as true, so a stored 2 gives true, not only the 1
                    // that putBoolean writes.
                    return UnsafeAccessHelper.getByteUnsafe(target, offset) != 0;
                }
                return UnsafeAccessHelper.getByteSafe(target, offset) != 0;
            }
            default: {
                if (UnsafeAccessHelper.useUnsafe) {
                    return UnsafeAccessHelper.getByteUnsafe(target, offset) != 0;
                }
                return UnsafeAccessHelper.getByteSafe(target, offset) != 0;
            }
        }
    }

    @Override
    public final byte getByte(final Object target, final long offset) {
        switch (this.variant) {
            case 0: {
                if (UnsafeAccessHelper.useUnsafe) {
                    return UnsafeAccessHelper.getByteUnsafe(target, offset);
                }
                return UnsafeAccessHelper.getByteSafe(target, offset);
            }
            default: {
                if (UnsafeAccessHelper.useUnsafe) {
                    return UnsafeAccessHelper.getByteUnsafe(target, offset);
                }
                return UnsafeAccessHelper.getByteSafe(target, offset);
            }
        }
    }

    @Override
    public final double getDouble(final Object target, final long offset) {
        switch (this.variant) {
            case 0: {
                // Reinterprets the eight bytes without any numeric conversion: a stored long
                // 0x3FF0000000000000 reads back as 1.0.
                return Double.longBitsToDouble(this.getLong(target, offset));
            }
            default: {
                return Double.longBitsToDouble(this.getLong(target, offset));
            }
        }
    }

    @Override
    public final float getFloat(final Object target, final long offset) {
        switch (this.variant) {
            case 0: {
                // The same bit reinterpretation for four bytes, built on this accessor's getInt.
                return Float.intBitsToFloat(this.getInt(target, offset));
            }
            default: {
                return Float.intBitsToFloat(this.getInt(target, offset));
            }
        }
    }

    @Override
    public final void putBoolean(final Object target, final long offset, final boolean value) {
        switch (this.variant) {
            case 0: {
                if (UnsafeAccessHelper.useUnsafe) {
                    // true is written as byte 1 and false as byte 0.
                    UnsafeAccessHelper.putByteUnsafe(target, offset, value ? (byte) 1 : 0);
                    return;
                }
                UnsafeAccessHelper.putByteSafe(target, offset, value ? (byte) 1 : 0);
                return;
            }
            default: {
                if (UnsafeAccessHelper.useUnsafe) {
                    UnsafeAccessHelper.putByteUnsafe(target, offset, value ? (byte) 1 : 0);
                    return;
                }
                UnsafeAccessHelper.putByteSafe(target, offset, value ? (byte) 1 : 0);
                return;
            }
        }
    }

    @Override
    public final void putByte(final Object target, final long offset, final byte value) {
        switch (this.variant) {
            case 0: {
                if (UnsafeAccessHelper.useUnsafe) {
                    UnsafeAccessHelper.putByteUnsafe(target, offset, value);
                    return;
                }
                UnsafeAccessHelper.putByteSafe(target, offset, value);
                return;
            }
            default: {
                if (UnsafeAccessHelper.useUnsafe) {
                    UnsafeAccessHelper.putByteUnsafe(target, offset, value);
                    return;
                }
                UnsafeAccessHelper.putByteSafe(target, offset, value);
                return;
            }
        }
    }

    @Override
    public final void putDouble(final Object target, final long offset, final double value) {
        switch (this.variant) {
            case 0: {
                // Double.doubleToLongBits collapses every NaN to one canonical pattern, so a NaN
                // read back may differ in its bits from the one written.
                this.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            }
            default: {
                this.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            }
        }
    }

    @Override
    public final void putFloat(final Object target, final long offset, final float value) {
        switch (this.variant) {
            case 0: {
                // Float.floatToIntBits likewise turns every NaN into one canonical pattern before
                // the int write.
                this.putInt(Float.floatToIntBits(value), offset, target);
                return;
            }
            default: {
                this.putInt(Float.floatToIntBits(value), offset, target);
                return;
            }
        }
    }

    @Override
    public final boolean isSupported() {
        // Reports false for variant 0 and for every other variant.
        switch (this.variant) {
            case 0: {
                return false;
            }
            default: {
                return false;
            }
        }
    }
}
