package unnamed;

/** An object a Play services call hands across as an interface (an account accessor or a wrapper). */
public interface BaseHolder {
}
