/*
 * A message builder that starts from ConfigMessage's default instance and carries the caller's
 * kind.
 */
package unnamed;

/**
 * Builds a ConfigMessage.
 */
public final class ConfigMessageBuilder extends MessageBuilder {
    public final int kind;

    public ConfigMessageBuilder(int kind) {
        super(ConfigMessage.getDefaultInstance());
        this.kind = kind;
    }
}
