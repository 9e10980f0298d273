/*
 * Signals an unpaired surrogate. The message is built by SizeUtils.buildLabel from the two ints
 * and the two text fragments.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int i, int i2) {
        super(SizeUtils.buildLabel(i, "Unpaired surrogate at index ", " of ", i2));
    }
}
