package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A decoded bitmap: given the Resources, shown as a drawable of the wrapped bitmap resource (made
 * on each get); without them, the bitmap itself.
 */
public final class BitmapResource implements DecodedResource {
    public final Resources resources;
    public final DecodedResource bitmapResource;

    public BitmapResource(Resources resources, DecodedResource bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Override
    public Object get() {
        Bitmap bitmap = (Bitmap) bitmapResource.get();
        return resources == null ? bitmap : new BitmapDrawable(resources, bitmap);
    }

    @Override
    public Class getResourceClass() {
        return resources == null ? Bitmap.class : BitmapDrawable.class;
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}
