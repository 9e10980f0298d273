/*
 * Each setter goes through message(), which calls copyOnWrite before any field is changed.
 */
package unnamed;

/** Builds a TraceMessage. */
public final class TraceMessageBuilder extends BaseHolder3 {
    public TraceMessageBuilder() {
        super(new TraceMessage());
    }

    /**
     * Every mutation must go through here so copyOnWrite runs before the instance is touched;
     * writing to instance directly would skip it.
     */
    private TraceMessage message() {
        copyOnWrite();
        return (TraceMessage) instance;
    }

    public void setName(String name) {
        message().name = name;
    }

    public void setClientStartTime(long micros) {
        message().clientStartTimeUs = micros;
    }

    public void setDuration(long micros) {
        message().durationUs = micros;
    }

    public void putCounter(String name, long count) {
        message().counters.put(name, count);
    }

    /**
     * Appends without checks, so the same subtrace can be added twice and null is accepted.
     */
    public void addSubtrace(TraceMessage subtrace) {
        message().subtraces.add(subtrace);
    }
}
