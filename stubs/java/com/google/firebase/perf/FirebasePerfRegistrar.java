package com.google.firebase.perf;

/**
 * Stand-in for firebase-perf's component registrar (the bundled component runtime calls a factory that the
 * served artifact, if any, does not expose): a makes the library's component for a container,
 * which here is the registrar itself, since the library's own classes are not part of this build.
 */
public class FirebasePerfRegistrar {
    public static Object a(Object container) {
        return new FirebasePerfRegistrar();
    }
}
