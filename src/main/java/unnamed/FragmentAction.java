package unnamed;

/**
 * A dialog button's page: the dispatcher whose fragment the button acts for.
 */
public final class FragmentAction {
    public final MessageDispatcher owner;

    public FragmentAction(MessageDispatcher owner) {
        this.owner = owner;
    }
}
