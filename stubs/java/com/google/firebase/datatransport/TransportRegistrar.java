package com.google.firebase.datatransport;

/**
 * Stand-in for firebase-datatransport's component registrar (the bundled component runtime calls a factory that the
 * served artifact, if any, does not expose): a makes the library's component for a container,
 * which here is the registrar itself, since the library's own classes are not part of this build.
 */
public class TransportRegistrar {
    public static Object a(Object container) {
        return new TransportRegistrar();
    }
}
