/*
 * Has two roles, chosen by the constructor. Given a caller's ByteBuffer, it reads unsigned values
 * from that buffer. Given only a mode, it owns a scratch buffer (4 bytes in mode 3, 8 otherwise)
 * used to feed a key and a number into a MessageDigest. In digest use, mode 2 treats the value as
 * a Long and other modes as an Integer, and the shared scratch buffer is guarded by synchronizing
 * on it.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class ByteBufferInput implements Resettable2, DigestUpdater, DigestUpdater2 {
    public final ByteBuffer buffer;
    public final int mode;

    private void updateDigestWithLong(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        synchronized (this.buffer) {
            this.buffer.position(0);
            // Resetting the position lets putLong overwrite the same 8 bytes on every call, and
            // array() hands the whole backing array to the digest whatever the position is.
            messageDigest.update(this.buffer.putLong(l.longValue()).array());
        }
    }

    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
        switch (this.mode) {
            case 2:
                updateDigestWithLong(bArr, obj, messageDigest);
                return;
            default:
                Integer num = (Integer) obj;
                // A null Integer leaves the digest untouched, and the key bytes are skipped as
                // well.
                if (num != null) {
                    messageDigest.update(bArr);
                    synchronized (this.buffer) {
                        this.buffer.position(0);
                        messageDigest.update(this.buffer.putInt(num.intValue()).array());
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public short readUnsignedByte() throws ByteUnderflowException {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.remaining() < 1) {
            throw new ByteUnderflowException();
        }
        return (short) (byteBuffer.get() & 255);
    }

    @Override
    public int readUnsignedShort() throws ByteUnderflowException {
        // Combines the two bytes big-endian, so 0x12 then 0x34 gives 0x1234; with one byte left,
        // the first read consumes it before the second throws.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    @Override
    public Object getValue() {
        ByteBuffer byteBuffer = this.buffer;
        // Rewinds before handing out the buffer so the consumer reads from the start, while the
        // limit stays where it was.
        byteBuffer.position(0);
        return byteBuffer;
    }

    @Override
    public long skip(long n) {
        ByteBuffer byteBuffer = this.buffer;
        // Clamps to the bytes left: with 3 remaining and n of 10, it advances 3 and returns 3.
        int min = (int) Math.min(byteBuffer.remaining(), n);
        byteBuffer.position(byteBuffer.position() + min);
        return min;
    }

    public ByteBufferInput(int mode) {
        this.mode = mode;
        switch (mode) {
            case 3:
                this.buffer = ByteBuffer.allocate(4);
                return;
            default:
                this.buffer = ByteBuffer.allocate(8);
                return;
        }
    }

    public ByteBufferInput(ByteBuffer byteBuffer, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.buffer = byteBuffer;
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                return;
            default:
                this.buffer = byteBuffer;
                return;
        }
    }
}
