/*
 * Callback that receives a ProcessState whenever the app state is updated.
 */
package unnamed;

public interface AppStateListener {
	void onUpdateAppState(ProcessState state);
}
