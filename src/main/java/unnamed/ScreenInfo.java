package unnamed;

/** The screen the user is on: its name, class and instance id. */
public final class ScreenInfo {
    public final String screenName;
    public final String screenClass;
    public final long instanceId;

    public ScreenInfo(String screenName, String screenClass, long instanceId) {
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.instanceId = instanceId;
    }
}
