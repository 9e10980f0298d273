/*
 * Writes a buffer from byte zero up to its limit into a file opened for reading and writing, then
 * forces the content to storage before closing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Writes a buffer's remaining bytes to a file. */
public final class ByteBufferFiles {
    private ByteBufferFiles() {
    }

    public static void toFile(ByteBuffer buffer, File file) throws IOException {
        // Rewinds first, so bytes already read are written too; the write leaves the position at
        // the limit.
        buffer.position(0);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            FileChannel channel = raf.getChannel();
            channel.write(buffer);
            channel.force(false);
        } finally {
            raf.close();
        }
    }
}
