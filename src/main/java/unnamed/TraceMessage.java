/*
 * A trace message that keeps its fields in plain Java collections and answers the base class
 * through dynamicMethod. One default instance is made when the class loads and registered with
 * GeneratedMessage, and newBuilder asks that instance for a builder. The two static helpers reach
 * the attribute map and the session list directly, without a builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A finished performance trace as it is sent: name, start, duration, counters, subtraces, attributes and sessions. */
public final class TraceMessage extends GeneratedMessage {
    private static final TraceMessage DEFAULT_INSTANCE = new TraceMessage();
    String name = "";
    long clientStartTimeUs;
    long durationUs;
    /**
     * A LinkedHashMap keeps counters in insertion order; putting the same name again replaces its
     * count.
     */
    Map<String, Long> counters = new LinkedHashMap<>();
    List<TraceMessage> subtraces = new ArrayList<>();
    Map<String, String> customAttributes = new LinkedHashMap<>();
    List<Object> perfSessions = new ArrayList<>();

    static {
        // Registration runs once, when the class initializes, so the default instance exists
        // before any builder is asked for.
        GeneratedMessage.registerDefaultInstance(TraceMessage.class, DEFAULT_INSTANCE);
    }

    public static TraceMessageBuilder newBuilder() {
        // The cast assumes createBuilder returns a TraceMessageBuilder; case 5 of dynamicMethod
        // makes that type.
        return (TraceMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns the live map, not a copy, so changes through it change the message itself.
     */
    public static Map<String, String> customAttributes(TraceMessage message) {
        return message.customAttributes;
    }

    public static void addAllSessions(TraceMessage message, List sessions) {
        ListUtil.addAll(sessions, message.perfSessions);
    }

    @Override
    public Object dynamicMethod(int number) {
        // Traced by number: 1 gives the byte 1, 4 a new empty message, 5 a new builder, 6 the
        // shared default instance, and any other number null.
        switch (number) {
            case 1:
                return (byte) 1;
            case 4:
                return new TraceMessage();
            case 5:
                return new TraceMessageBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
