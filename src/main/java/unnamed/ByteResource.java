/*
 * Wraps one decoded payload, which is a byte array, a File or a Bitmap, behind the DecodedResource
 * interface. The constructor that is used fixes type, and every interface method switches on it to
 * pick the matching cast and behavior, so data and type must always agree.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

public final class ByteResource implements DecodedResource {
    public final Object data;

    /**
     * 0 marks a byte array and 1 a File; any other value, in practice 2, is treated as a Bitmap.
     */
    public final int type;

    public ByteResource(byte[] data){
        this.type = 0;
        // Null is rejected before storing, so getSize's length lookup cannot meet null bytes.
        StringUtil.checkNotNull(data, "Argument must not be null");
        this.data = data;
    }

    public ByteResource(File file){
        this.type = 1;
        StringUtil.checkNotNull(file, "Argument must not be null");
        this.data = file;
    }
    
    public ByteResource(Bitmap bitmap){
    	this.type = 2;
    	this.data = bitmap;
    }

    @Override
    public final Class getResourceClass() {
    	Class clazz = null;
    	
    	switch(type) {
	    	case 0:
	    		clazz = byte[].class;
	    		break;
	    	case 1:
	    		clazz = getFile().getClass();
	    		break;
	    	default:
	    		clazz = Bitmap.class;
	    		break;
    	}
    	
        return clazz;
    }

    @Override
    public final Object get(){
    	Object object = null;
    	
    	switch(type) {
	    	case 0:
	    		object = getResource();
	    		break;
	    	case 1:
	    		object = getFile();
	    		break;
	    	default:
	    		object = getBitmap();
	    		break;
    	}
    	
        return object;
    }

    /**
     * Size is the array length for bytes, a flat 1 for a file, and the bitmap's byte size for a
     * Bitmap; for example, a 2048-byte array reports 2048.
     */
    @Override
    public final int getSize(){
    	int size = 0;
    	
    	switch(type) {
	    	case 0:
	    		size = getByteArray();
	    		break;
	    	case 1:
	    		size = 1;
	    		break;
	    	default:
	    		size = getBitmapByte();
	    		break;
    	}
    	
        return size;
    }

    /**
     * Dispatches to a per-type release step, chosen by type in the same way as in get.
     */
    @Override
    public final void recycle(){
    	switch(type) {
	    	case 0:
	    		releaseEpsilon();
	    		break;
	    	case 1:
	    		releaseGamma();
	    		break;
	    	default:
	    		releaseAlpha();
	    		break;
    	}
    }

    private Bitmap getBitmap() {
    	return (Bitmap) data;
    }
    
    private int getBitmapByte() {
    	return ImageUtils.getBitmapByteSize(getBitmap());
    }
    
    private void releaseAlpha() {
    }

    private File getFile() {
    	return (File) data;
    }

    private void releaseGamma() {
    }

    private byte[] getResource() {
    	return (byte[]) data;
    }

    private int getByteArray() {
    	return getResource().length;
    }

    private void releaseEpsilon() {
    }
}
