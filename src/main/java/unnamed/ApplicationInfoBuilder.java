package unnamed;

/**
 * The builder of a performance message (as MessageBuilder); ensureMutable copies a built message
 * before a write.
 */
public class ApplicationInfoBuilder extends MessageBuilder {
    public ApplicationInfoBuilder(GeneratedMessage defaultInstance) {
        super(defaultInstance);
    }

    public final void ensureMutable() {
        copyOnWrite();
    }
}
