package com.google.firebase.perf.session;

import java.util.List;

import unnamed.PerfSessionProto;

/**
 * Stand-in for Firebase Performance's session (firebase-perf is not served by any registry): its
 * id, and the sessions of a trace as the messages that are sent (b).
 */
public class PerfSession {
    public final String a;

    public PerfSession(String id) {
        this.a = id;
    }

    /** The sessions as messages, or null when there are none. */
    public static PerfSessionProto[] b(List<PerfSession> sessions) {
        if (sessions.isEmpty()) {
            return null;
        }
        PerfSessionProto[] messages = new PerfSessionProto[sessions.size()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = PerfSessionProto.of(sessions.get(i).a);
        }
        return messages;
    }
}
