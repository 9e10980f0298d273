/*
 * Immutable holder for one ApiResult given at construction.
 */
package unnamed;

public final class ResourceHolder {
    public final ApiResult source;

    public ResourceHolder(ApiResult source) {
        this.source = source;
    }
}
