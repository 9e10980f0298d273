/*
 * CallbackSet whose onStart, onStop and onDestroy all do nothing.
 */
package unnamed;

public final class EmptyLifecycleListener implements CallbackSet {
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
