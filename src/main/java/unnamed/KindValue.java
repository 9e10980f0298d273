/*
 * Immutable triple of a name, an int kind and a flag, whose text form depends on the kind.
 */
package unnamed;

public final class KindValue {
    public final int kind;

    public final String name;
    public final boolean flag;

    public KindValue(String name, int i, boolean flag) {
        this.kind = i;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                String name = this.name;
                // String.valueOf turns a null name into "null", so the length is 4 and no
                // exception is thrown.
                int length = String.valueOf(name).length();

                // Capacity is the name length plus 7. For example, name "ab" with flag true gives
                // "{ab}true".
                return new StringBuilder(length + 7).append("{").append(name).append("}").append(flag).toString();
            default:
                return super.toString();
        }
    }
}
