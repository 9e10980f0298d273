/*
 * Maps image URIs to files and writes image streams into them. A file is named by the URI's string
 * hash code and placed under the main directory, or under the reserve directory when the main one
 * is missing and cannot be created. save copies into a sibling .tmp file and renames it onto the
 * target only after a successful copy. get returns that path whether or not the file exists yet.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileCache implements ImageDiskCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    public final File cacheDir;
    public final File reserveCacheDir;
    public final ComponentAdapter fileNameGenerator;

    public FileCache(File file, File file2, ComponentAdapter fileNameGenerator) {
        if (fileNameGenerator != null) {
            this.cacheDir = file;
            this.reserveCacheDir = file2;
            this.fileNameGenerator = fileNameGenerator;
        } else {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
    }

    public final File getFile(String imageUri) {
        // getClass only dereferences the generator; the name itself comes from the URI hash.
        this.fileNameGenerator.getClass();
        // For example, a URI whose hashCode is -42 gets the file name "-42".
        String valueOf = String.valueOf(imageUri.hashCode());
        File file = this.cacheDir;
        // If neither directory exists or can be created, the main directory is still used.
        if (!file.exists() && !file.mkdirs()) {
            File file2 = this.reserveCacheDir;
            if (file2.exists() || file2.mkdirs()) {
                file = file2;
            }
        }
        return new File(file, valueOf);
    }

    @Override
    public final boolean save(String imageUri, InputStream imageStream, ProgressListener listener) throws IOException {
        boolean saved = false;
        File imageFile = getFile(imageUri);
        // written to a temporary file first and moved into place only when complete
        File file = new File(imageFile.getAbsolutePath() + ".tmp");
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 32768);
            try {
                saved = BaseCardHandler.copyStream(imageStream, bufferedOutputStream, listener);
            } finally {
                try {
                    bufferedOutputStream.close();
                } catch (Exception unused) {
                }
            }
        } finally {
            try {
                imageStream.close();
            } catch (Exception unused2) {
            }
            // A failed rename counts as a failed save, so the temporary file is deleted and false
            // is returned.
            if (saved && !file.renameTo(imageFile)) {
                saved = false;
            }
            if (!saved) {
                file.delete();
            }
        }
        return saved;
    }

    @Override
    public final File get(String imageUri) {
        return getFile(imageUri);
    }
}
