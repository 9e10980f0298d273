package unnamed;

/** How urgently an event or a load is to be handled. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
