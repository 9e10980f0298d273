package unnamed;

/** A part that TaskRunnerSet is handed and keeps; its callers use no member of it. */
public class ConfigProvider {
}
