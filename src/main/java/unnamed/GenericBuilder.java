package unnamed;

/**
 * The builder of a message with no setters of its own: kind 3 builds a RestoreKeyMessage.
 */
public final class GenericBuilder extends MessageBuilder {
    public final int kind;

    public GenericBuilder(int kind) {
        super(RestoreKeyMessage.getDefaultInstance());
        this.kind = kind;
    }
}
