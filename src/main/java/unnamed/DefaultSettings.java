package unnamed;

public abstract class DefaultSettings {
    public static final Settings DEFAULT_SETTINGS;

    static {
        ConfigValue value = DefaultValues.DEFAULT_VALUE;
        DEFAULT_SETTINGS = new Settings(value, value, "");
    }
}
