/*
 * Collects unrelated static helpers: a unit-to-multiplier table, small integer sums and index math
 * built on BitUtils, label formatting, RecyclerView error labels read through reflection, and a
 * null check that throws ClassCastException.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SizeUtils {
    public static long unitBytes(int unit) {
        // Values 1 to 5 map to descending powers of 1024, from 1024^4 down to 1; for example, 3
        // gives 1048576.
        switch(unit)
        {
            case 1:
                return 1099511627776L;
            case 2:
                return 1073741824L;
            case 3:
                return 1048576L;
            case 4:
                return 1024L;
            case 5:
                return 1L;
        }
        // throw null raises a NullPointerException for any other unit.
        throw null;
    }

    public static int sumOfThree(int val1, int val2, int val3) {
        return BitUtils.bitWidth(val1) + val2 + val3;
    }

    public static int sumOfFour(int int1, int int2, int int3, int int4) {
        return BitUtils.bitWidth(int1) + int2 + int3 + int4;
    }

    public static String buildLabel(int a, String text1, String text2, int b) {
        // Example: buildLabel(5, "Index:", ", Size:", 3) yields "Index:5, Size:3".
        StringBuilder i = new StringBuilder(text1).append(a).append(text2);
        i.append(b);
        return i.toString();
    }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder builder) {
        builder.append(exceptionLabel(rv));
        return builder.toString();
    }

    /** RecyclerView's label for its errors (its adapter, layout and context), which it keeps package-private. */
    private static String exceptionLabel(RecyclerView rv) {
        try {
            java.lang.reflect.Method method = RecyclerView.class.getDeclaredMethod("exceptionLabel");
            method.setAccessible(true);
            return (String) method.invoke(rv);
        } catch (ReflectiveOperationException e) {
            // If the reflective call fails, the label falls back to a space followed by rv's
            // toString.
            return " " + rv;
        }
    }

    public static void requireNull(Object obj) {
        if (obj != null) {
            // Any non-null argument throws ClassCastException, and null passes.
            throw new ClassCastException();
        }
    }

    public static int computeIndex(int val, int val2, int val3) {
        return BitUtils.strideOf(val) * val2 + val3;
    }
}
