/*
 * Marker annotation with no elements; with no @Retention, class retention applies.
 */
package unnamed;

public @interface Internal {
}
