package unnamed;

/** The key type of a ClassPair that has none: only the value type names it. */
public @interface Unqualified {
}
