package unnamed;

/** A request for the install referrer of a package, answered once the referrer service is bound. */
public final class ReferrerRequest {
    public final InstallReferrerReporter reporter;
    public final String packageName;

    public ReferrerRequest(InstallReferrerReporter reporter, String packageName) {
        this.reporter = reporter;
        this.packageName = packageName;
    }
}
