package unnamed;

/**
 * Who the TSM agent's version check reports to: type 0 the LGT back end (PlayerOwner), any other
 * type the identity provider (PasswordFlowPresenter).
 */
public final class ServerConfig {
    public final int type;
    public final Object target;

    public ServerConfig(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
