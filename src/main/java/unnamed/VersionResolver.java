/*
 * Remote interface that maps DecodeOptions to an integer version.
 */
package unnamed;

public interface VersionResolver extends RemoteInterface {
    int resolveVersion(DecodeOptions options);
}
