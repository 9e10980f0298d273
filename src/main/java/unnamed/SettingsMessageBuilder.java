/*
 * Builds a SettingsMessage, starting from its default instance.
 */
package unnamed;

/**
 * Builds a SettingsMessage.
 */
public final class SettingsMessageBuilder extends MessageBuilder {
    public SettingsMessageBuilder() {
        super(SettingsMessage.getDefaultInstance());
    }
}
