package unnamed;

/** The task of the latest fetched config. */
public final class TokenHolder {
    public Key2 value;
}
