package unnamed;

import android.os.Binder;

/** A binder that a Play services call receives; descriptor names the interface it answers, if any. */
public class BaseBinder extends Binder {
    public final String descriptor;

    protected BaseBinder(String descriptor) {
        this.descriptor = descriptor;
    }
}
