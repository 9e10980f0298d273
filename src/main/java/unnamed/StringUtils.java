package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Byte helpers for the resource registry and packs: little-endian ints, ASCII decimal fields, hex.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The little-endian 4-byte int at {@code offset}. */
    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    /** The decimal number written in ASCII digits in {@code length} bytes from {@code offset}. */
    public static int parseDecimal(byte[] data, int offset, int length) {
        return Integer.parseInt(new String(data, offset, length).trim());
    }

    /** Lower-case hex of the first {@code length} bytes. */
    public static String toHex(byte[] data, int length) {
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            hex.append(String.format("%02x", data[i] & 0xff));
        }
        return hex.toString();
    }

    /** The parts of text between the separator bytes; empty parts are kept. */
    public static String[] split(String text, byte separator) {
        return text.split(java.util.regex.Pattern.quote(String.valueOf((char) separator)), -1);
    }

    /**
     * The drawable as a bitmap resource: a BitmapDrawable's own bitmap, else the drawable drawn at
     * the given size (or its own); null when it has neither.
     */
    public static BitmapResource convertDrawable(DrawableSource source, Drawable drawable, int width, int height) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapResource(null, new ByteResource(bitmap));
    }
}
