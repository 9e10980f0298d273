/*
 * Turns one decoded resource into another, given the decode options that came with it.
 */
package unnamed;

public interface ResourceTransformer {
  DecodedResource transform(DecodedResource resource, DecodeOptions options);
}
