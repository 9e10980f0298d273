/*
 * Builds a new value on each get call, with kind choosing what is built and how first and second
 * are cast. Kind 0 asks the host's holder to create a value from a ValueType of host and config.
 * Kind 1 makes a UserStore for a context and key. Any other kind makes a ConnectionHandle from the
 * manager's name and a context.
 */
package unnamed;

import android.content.Context;

public final class LazyProvider implements ValueProvider {

    public final int kind;
    public final Object first;
    public final Object second;

    public LazyProvider(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // Nothing is cached: calling get twice builds two objects.
        switch (this.kind) {
            case 0:
                ValueConfig pagerConfig = (ValueConfig) this.first;
                ComponentHost registrations = (ComponentHost) this.second;
                return registrations.holder.create(new ValueType(registrations, pagerConfig));
            case 1:
                Context context = (Context) this.first;
                String userSyncKey = (String) this.second;
                return new UserStore(context, userSyncKey);
            default:
                ConnectionManager userManagerInternal = (ConnectionManager) this.first;
                Context connectionContext = (Context) this.second;
                String userKey = userManagerInternal.getName();
                UserManager manager = (UserManager) userManagerInternal.registry.get(UserManager.class);
                return new ConnectionHandle(connectionContext, userKey);
        }
    }
}
