package unnamed;

/** Hands the signed-in account to a Play services API that needs sign-in. */
public interface AccountAccessor extends BaseHolder {
}
