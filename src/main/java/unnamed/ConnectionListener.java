package unnamed;

public interface ConnectionListener {
	/** Connection is established. */
	void onConnected();

	/** Connection is suspended. */
	void onConnectionSuspended(int cause);
}
