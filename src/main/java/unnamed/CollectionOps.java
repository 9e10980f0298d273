/*
 * Operations for sizing, copying, comparing, releasing and writing Key2 keys and values.
 */
package unnamed;

public interface CollectionOps {
	int sizeOf(Key2 key);
	void copyInto(Key2 key, Key2 result);
	void release(Object value);
	boolean isReleasable(Object value);
	int computeLength(ServiceRequester value);
	boolean sameKey(Key2 value, Key2 otherKey);
	void writeTo(Object value, ValueWriter out) throws WriteException;
}
