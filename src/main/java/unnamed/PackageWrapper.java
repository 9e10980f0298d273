package unnamed;

import android.content.Context;

/** The calling app's package, as the measurement checks see it. */
public final class PackageWrapper {
    public final Context context;

    private PackageWrapper(Context context) {
        this.context = context;
    }

    public static PackageWrapper from(Context context) {
        return new PackageWrapper(context);
    }

    /** Play services itself measures without its own receiver and service. */
    public boolean isExempt() {
        return "com.google.android.gms".equals(context.getPackageName());
    }
}
