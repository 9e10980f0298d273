package unnamed;

/**
 * An enum encoded by its own number rather than its ordinal.
 */
public interface NumberedEnum {
    int getNumber();
}
