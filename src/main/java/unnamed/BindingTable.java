package unnamed;

import java.util.Map;

/**
 * A holder that several callers share: the pages' image loader ({@link ImageLoader}), the
 * encoders registered by ClassBindings (object and value encoders, the fallback encoder and the
 * flags), the stream reader with its pools that an image decoder reads from, and the callback
 * with its context that the push token fetch reports to.
 */
public class BindingTable extends ImageLoader {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public int flags;
    public Object reader;
    public Object bitmapPool;
    public Object arrayPool;
    public Object callback;
    public Object context;

    public BindingTable() {
    }

    public BindingTable(Map objectEncoders, Map valueEncoders, Object fallbackEncoder, int flags) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.flags = flags;
    }

    public BindingTable(Object reader, Object bitmapPool, Object arrayPool) {
        this.reader = reader;
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    public BindingTable(Object callback, Object context) {
        this.callback = callback;
        this.context = context;
    }
}
