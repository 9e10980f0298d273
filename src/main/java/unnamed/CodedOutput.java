package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Protobuf wire encoding onto a stream: tags, varints and length-delimited bytes. Its writer
 * (ValueWriter) and delegate (the lite writer) write whole messages through it.
 */
public class CodedOutput {
    private final OutputStream out;
    public ValueWriter writer;
    public ProtoWriter delegate;

    public CodedOutput(OutputStream out) {
        this.out = out;
    }

    private void write(int b) throws WriteException {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public void writeRawVarint32(int value) throws WriteException {
        while ((value & ~0x7F) != 0) {
            write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        write(value);
    }

    public void writeRawVarint64(long value) throws WriteException {
        while ((value & ~0x7FL) != 0) {
            write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        write((int) value);
    }

    /** An int32 value: negative ones take ten bytes, as their 64-bit form. */
    public void writeVarint32(int value) throws WriteException {
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws WriteException {
        writeRawVarint32(fieldNumber << 3 | wireType);
    }

    public void writeTagged(int fieldNumber, int wireType) throws WriteException {
        writeTag(fieldNumber, wireType);
    }

    public void writeFieldInt64(int fieldNumber, long value) throws WriteException {
        writeTag(fieldNumber, 0);
        writeRawVarint64(value);
    }

    /** Length, then the bytes. */
    public void writeBytes(ByteData value) throws WriteException {
        writeRawVarint32(value.size());
        for (int i = 0; i < value.size(); i++) {
            write(value.byteAt(i));
        }
    }

    public void writeBytesField(int fieldNumber, ByteData value) throws WriteException {
        writeTag(fieldNumber, 2);
        writeBytes(value);
    }
}
