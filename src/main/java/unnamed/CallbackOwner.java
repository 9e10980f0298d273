package unnamed;

/** Something that hands out callback handles. */
public interface CallbackOwner {
}
