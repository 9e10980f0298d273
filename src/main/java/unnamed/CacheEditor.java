package unnamed;

/** An entry of the disk cache being written: set when a write to one of its files failed. */
public class CacheEditor {
    public boolean hasErrors;
}
