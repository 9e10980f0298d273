/*
 * Maps an stxId and svcCode pair to one result string.
 */
package unnamed;

public interface StringTransformer {

  String transform(String stxId, String svcCode);
}
