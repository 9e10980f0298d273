package unnamed;

/**
 * The page router whose request a reply belongs to.
 */
public final class RouterCallback {
    public final PageRouter router;

    public RouterCallback(PageRouter router) {
        this.router = router;
    }
}
