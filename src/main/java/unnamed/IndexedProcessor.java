package unnamed;

/**
 * The UTF-8 processor that Utf8Utils keeps, of the given kind.
 */
public final class IndexedProcessor {
    public final int kind;

    public IndexedProcessor(int kind) {
        this.kind = kind;
    }
}
