/*
 * allocate always throws UnsupportedOperationException naming the requested type.
 */
package unnamed;

public final class UnsafeAllocator extends FileUtils {
	
	@Override
	public Object allocate(Class<?> rawType) {
		throw new UnsupportedOperationException("Cannot allocate " + rawType);
	}


}
