/*
 * Describes one pooled primitive array kind: kind 0 means byte arrays and any other value means
 * int arrays. It gives each kind's lengths, element size in bytes and pool name.
 */
package unnamed;

public final class ArrayPoolKind {
    public final int kind;

    public ArrayPoolKind(int kind) {
        this.kind = kind;
    }

    /**
     * Casts by kind, so passing an array of the other type throws ClassCastException.
     */
    public final int getLength(Object array) {
        switch (this.kind) {
            case 0:
                return ((byte[]) array).length;
            default:
                return ((int[]) array).length;
        }
    }

    public final int getElementSize() {
        switch (this.kind) {
            case 0:
                return Byte.SIZE / 8;
            default:
                return Integer.SIZE / 8;
        }
    }

    public final String getPoolName() {
        switch (this.kind) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }
}
