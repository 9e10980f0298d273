/*
 * Lets one class act as an interpolator, a task-result reader, a converter, a component factory
 * and a window-insets listener. Each method branches on the integer kind passed at construction.
 * The kind field is final, so an instance keeps the same branch for its whole life. read unwraps a
 * completed task under its lock and turns the Bundle it holds into a registration string or an
 * IOException. create returns registrar-built components, executors, or a JoinedKeys backed by a
 * lazily created shared GlobalRegistry.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.VeltaVio.safecon.common.CommonActivity;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class ComponentHolder implements Creator, OnApplyWindowInsetsListener, Parser, EventListener, Converter, Interpolator{

    /**
     * Selects the branch taken in every method; a kind with no matching case goes to that method's
     * default path.
     */
    public final int kind;
    public ComponentHolder(int kind){
        this.kind=kind;
    }
    /**
     * Kinds 21 to 26 each map to their own Transition curve; any other kind, for example 0, uses
     * Transition.b.
     */
    @Override
    public float getInterpolation(float paramFloat) {
        switch (this.kind) {
            case 21:
                return Transition.a(paramFloat);
            case 22:
                return Transition.h(paramFloat);
            case 23:
                return Transition.f(paramFloat);
            case 24:
                return Transition.e(paramFloat);
            case 25:
                return Transition.c(paramFloat);
            case 26:
                return Transition.g(paramFloat);
        }
         return Transition.b(paramFloat);

    }

    /**
     * Kind 7 returns 403 without reading paramKey2; every other kind reads the task's outcome.
     */
    @Override
    public Object read(Key2 paramKey2) throws IOException {
        switch (kind){
            default:
                Object result;
                // The lock is held while complete, canceled, exception and result are read, so all
                // four come from one consistent state; the task must already be complete or
                // checkState fails.
                synchronized (paramKey2.lock) {
                    Checks.checkState(paramKey2.complete, "Task is not yet complete");
                    if (paramKey2.canceled) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    // An IOException is rethrown as is; any other stored exception is wrapped in
                    // TaskExecutionException.
                    if (IOException.class.isInstance(paramKey2.exception)) {
                        throw IOException.class.cast(paramKey2.exception);
                    }
                    Exception exception = paramKey2.exception;
                    if (exception != null) {
                        throw new TaskExecutionException(exception);
                    }
                    result = paramKey2.result;
                }
                Bundle localObject;
                localObject = (Bundle)result;
                if (localObject == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Checked in order: registration_id is returned if present, then unregistered; an
                // error of "RST" becomes INSTANCE_ID_RESET, other error text becomes the message;
                // a Bundle with none of these is logged and treated as service unavailable.
                String str = localObject.getString("registration_id");
                if (str == null) {
                    str = localObject.getString("unregistered");
                    if (str != null) {
                        return str;
                    }
                    str = localObject.getString("error");
                    if ("RST".equals(str))
                        throw new IOException("INSTANCE_ID_RESET");
                    if (str != null) {
                        throw new IOException(str);
                    }

                    Log.w("FirebaseMessaging", "Unexpected response: " + localObject, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                return str;
            case 7:
                return 403;
        }
    }
    /**
     * The cast throws ClassCastException for a non-Request argument; otherwise the result is a
     * task already completed with a null value, whatever the request holds.
     */
    @Override
    public Key2 convert(Object paramObject) {
        Request localRequest = (Request)paramObject;
        return TaskUtil.forResult(null);
    }


    /**
     * Kind 0 maps to Abt, 2 to JoinedKeys, 3 to 5 to the three shared executors, 6 to the
     * main-thread executor, 12 to installations and 14 to messaging; 15 leaves the switch and
     * reaches the Perf registrar, and any unlisted kind uses the Transport registrar.
     */
    @Override
    public Object create(ValueType container) {
        switch (kind) {
            default:
                return TransportRegistrar.a(container);
            case 0:
                return AbtRegistrar.a(container);
            case 2: {
                Set set = container.setOf(VersionEntry.class);
                // lazily created shared instance
                GlobalRegistry registry = GlobalRegistry.instance;
                // The first check skips locking once the registry exists; the second check, inside
                // the lock, means two racing threads create only one GlobalRegistry.
                if (registry == null) {
                    synchronized (GlobalRegistry.class) {
                        registry = GlobalRegistry.instance;
                        if (registry == null) {
                            registry = new GlobalRegistry(0);
                            GlobalRegistry.instance = registry;
                        }
                    }
                }
                return new JoinedKeys(set, registry);
            }
            case 3:
                return ExecutorsRegistrar.a.get();
            case 4:
                return ExecutorsRegistrar.c.get();
            case 5:
                return ExecutorsRegistrar.b.get();
            case 6:
                return MainThreadExecutor.INSTANCE;
            case 12:
                return FirebaseInstallationsRegistrar.a(container);
            case 14:
                return FirebaseMessagingRegistrar.a(container);
            case 15:
        }
        return FirebasePerfRegistrar.a(container);

    }

    /**
     * Pads the view by the system bar and keyboard insets so content is not drawn beneath them,
     * and returns the same insets object.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat inset) {
        Toast localToast = CommonActivity.toast;
        // Combining the masks gives, for each side, the larger of the two insets; with the
        // keyboard open, the bottom becomes the keyboard height rather than the navigation bar
        // height.
        Insets localInsets = inset.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        v.setPadding(localInsets.left, localInsets.top, localInsets.right, localInsets.bottom);
        return inset;
    }

    public ComponentHolder (int kind, Object nouse){
        this.kind=kind;
    }
}
