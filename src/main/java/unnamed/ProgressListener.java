package unnamed;

/** Hears the progress of an image saved to the disk cache (FileCache.save); it is handed on as is. */
public class ProgressListener {
}
