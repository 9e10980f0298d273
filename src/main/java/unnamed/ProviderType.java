/*
 * Two provider kinds, with UNKNOWN first so its ordinal is zero.
 */
package unnamed;

public enum ProviderType {
    UNKNOWN,
    ANDROID_FIREBASE
}
