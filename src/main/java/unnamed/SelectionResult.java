package unnamed;

/** A module's local and remote versions and which one is chosen: 0 none, 1 remote, -1 local. */
public final class SelectionResult {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
