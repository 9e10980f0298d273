/*
 * Flag whose checkNotReleased throws once released is set; volatile makes the flag visible across
 * threads.
 */
package unnamed;

public final class ReleaseGuard {

    public volatile boolean released;

    public void checkNotReleased() {
        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
