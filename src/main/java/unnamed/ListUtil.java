package unnamed;

import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

/** A lite protocol buffer message: its encoded size through its schema, and adding values to a repeated field. */
public abstract class ListUtil {
    public int memoizedSerializedSize = -1;

    /** The bytes the schema writes for this message, counted once and then kept. */
    public int getSerializedSize(MessageWriter writer) {
        if (memoizedSerializedSize < 0) {
            final int[] count = new int[1];
            CodedOutput output = new CodedOutput(new OutputStream() {
                @Override
                public void write(int b) {
                    count[0]++;
                }
            });
            new TaggedDelegate(output);
            try {
                writer.writeTo(this, output.delegate);
            } catch (WriteException e) {
                throw new IllegalStateException("Serializing to a counter threw", e);
            }
            memoizedSerializedSize = count[0];
        }
        return memoizedSerializedSize;
    }

    /** Adds each value to the repeated field; a null value is refused. */
    public static void addAll(Iterable values, List field) {
        if (values instanceof Collection && field instanceof java.util.ArrayList) {
            ((java.util.ArrayList) field).ensureCapacity(field.size() + ((Collection) values).size());
        }
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException("Element at index " + field.size() + " is null.");
            }
            field.add(value);
        }
    }
}
