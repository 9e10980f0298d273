package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Finds the stored thumbnail of a media item: kind 0 of an image, kind 1 of a video. */
public final class ResolverHolder {
    public final ContentResolver resolver;
    public final int kind;

    public ResolverHolder(ContentResolver resolver, int kind) {
        this.resolver = resolver;
        this.kind = kind;
    }

    /** A cursor whose first column is the thumbnail's file path, or null. */
    public Cursor query(Uri uri) {
        String id = uri.getLastPathSegment();
        if (kind == 0) {
            return resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Thumbnails.DATA},
                    MediaStore.Images.Thumbnails.IMAGE_ID + " = ? AND " + MediaStore.Images.Thumbnails.KIND + " = ?",
                    new String[] {id, String.valueOf(MediaStore.Images.Thumbnails.MINI_KIND)}, null);
        }
        return resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + " = ? AND " + MediaStore.Video.Thumbnails.KIND + " = ?",
                new String[] {id, String.valueOf(MediaStore.Video.Thumbnails.MINI_KIND)}, null);
    }
}
