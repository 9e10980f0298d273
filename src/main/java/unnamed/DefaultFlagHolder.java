/*
 * Builder that starts from the shared default instance of DefaultFlagSource.
 */
package unnamed;

public final class DefaultFlagHolder extends MessageBuilder {
    public DefaultFlagHolder() {
        super(DefaultFlagSource.getDefaultInstance());
    }
}
