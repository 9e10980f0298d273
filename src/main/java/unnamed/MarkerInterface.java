/*
 * Adds no members; it only extends ValueEncoderType.
 */
package unnamed;

public interface MarkerInterface extends ValueEncoderType {

}
