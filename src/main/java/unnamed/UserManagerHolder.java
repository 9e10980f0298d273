package unnamed;

import android.os.UserManager;

/** The process's UserManager, once someone looked it up. */
public final class UserManagerHolder {
    public static volatile UserManager userManager;

    private UserManagerHolder() {
    }
}
