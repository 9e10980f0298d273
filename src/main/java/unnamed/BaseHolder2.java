/*
 * Abstract holder base that passes null to BaseBinder; defaultFlags is zero.
 */
package unnamed;

public abstract class BaseHolder2 extends BaseBinder implements BaseHolder {
    public static final int defaultFlags = 0;

    protected BaseHolder2() {
        super(null);
    }
}
