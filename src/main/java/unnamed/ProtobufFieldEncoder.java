/*
 * Serializes objects to an output stream in the protocol buffers wire format, taking each field's
 * tag from its descriptor's ProtoField entry. encodeObject chooses an encoding by runtime type:
 * text and byte arrays are length-delimited, doubles and floats are little-endian fixed-width,
 * other numbers and booleans are varints, collections become repeated fields, and maps become
 * nested entries. Other types try a registered object encoder, then a registered value encoder,
 * then enum numbering, then the fallback encoder. Nested messages are encoded twice, first into a
 * scratch stream to learn their length, which is why outputStream is a mutable field swapped
 * during that pass.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ProtocolBuffer field encoder.
 */
public final class ProtobufFieldEncoder implements FieldWriter {

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Reads the tag from the descriptor's ProtoField entry; a descriptor lacking one fails with
	 * FieldConfigException.
	 */
	public static int getFieldNumber(FieldDescriptor field) throws FieldConfigException {
		ProtoField annotation = (ProtoField) field.properties.get(ProtoField.class);
		if (annotation != null) {
			return ((ProtoFieldTag) annotation).tag;
		}
		throw new FieldConfigException("Field has no @Protobuf config");
	}

	public static final FieldDescriptor KEY_DESCRIPTOR;
	public static final FieldDescriptor VALUE_DESCRIPTOR;
	public static final DefaultEncoder DEFAULT_ENCODER;
	public OutputStream outputStream;
	public final HashMap objectEncoders;
	public final HashMap valueEncoders;
	public final ObjectEncoder fallbackEncoder;

	/**
	 * One context is shared by every value-encoder call; encodeObject overwrites its three fields
	 * before each call.
	 */
	public final ValueEncoderContext valueEncoderContext = new ValueEncoderContext(this);

	static {
		HashMap keyProperties = ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(1));
		KEY_DESCRIPTOR = new FieldDescriptor(ProtoMaps.build(keyProperties), "key");
		HashMap valueProperties = ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(2));
		VALUE_DESCRIPTOR = new FieldDescriptor(ProtoMaps.build(valueProperties), "value");
		DEFAULT_ENCODER = new DefaultEncoder(1);
	}

	public ProtobufFieldEncoder(ByteArrayOutputStream outputStream, HashMap objectEncoders, HashMap valueEncoders,
			ObjectEncoder fallbackEncoder) {
		this.outputStream = outputStream;
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}

	public final void encodeObject(FieldDescriptor descriptor, Object obj, boolean skipDefault) throws IOException {
		if (obj == null) {
			return;
		}
		if (obj instanceof CharSequence) {
			if (skipDefault && ((CharSequence) obj).length() == 0) {
				return;
			}
			// The key is (tag << 3) | wire type; tag 3 with type 2 gives 26, which fits in one
			// varint byte.
			writeUInt32(
					(getFieldNumber(descriptor) << 3) | 2); // Wire type: 2 is Length-delimited
			byte[] bytes = obj.toString().getBytes(UTF_8);
			writeUInt32(bytes.length);
			outputStream.write(bytes);
		} else if (obj instanceof Collection) {
			Collection collection = (Collection) obj;
			for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
				Object value = iterator.next();
				// Elements use skipDefault false, so an empty string or zero inside a collection
				// still appears as a repeated entry.
				encodeObject(descriptor, value, false);
			}
		} else if (obj instanceof Map) {
			Map map = (Map) obj;
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				// Each entry becomes a nested message, encoded by DEFAULT_ENCODER, under the map
				// field's own tag.
				encodeNested(DEFAULT_ENCODER, descriptor, entry, false);
			}
		} else if (obj instanceof Double) {
			// Wire type: 1, DOUBLE
			double value = (Double) obj;
			if (skipDefault && value == 0.0) {
				return;
			}
			writeUInt32((getFieldNumber(descriptor) << 3) | 1);
			outputStream.write(
					ByteBuffer.allocate(Double.SIZE / Byte.SIZE)
							.order(ByteOrder.LITTLE_ENDIAN)
							.putDouble(value)
							.array());
		} else if (obj instanceof Float) {
			// Wire type: 5, FIXED32
			float value = (Float) obj;
			if (skipDefault && value == 0.0f) {
				return;
			}
			writeUInt32((getFieldNumber(descriptor) << 3) | 5);
			outputStream.write(
					ByteBuffer.allocate(Float.SIZE / Byte.SIZE)
							.order(ByteOrder.LITTLE_ENDIAN)
							.putFloat(value)
							.array());
		} else if (obj instanceof Number) {
			// Wire type: 0, VARINT
			long value = ((Number) obj).longValue();
			if (skipDefault && value == 0L) {
				return;
			}
			ProtoField annotation = (ProtoField) descriptor.properties.get(ProtoField.class);
			if (annotation == null) {
				throw new FieldConfigException("Field has no @Protobuf config");
			}
			// A negative value is sign-extended to 64 bits, so writeUInt64 spends ten bytes on it.
			writeUInt32((((ProtoFieldTag) annotation).tag << 3) | 0);
			writeUInt64(value);
		} else if (obj instanceof Boolean) {
			boolean value = (Boolean) obj;
			// Booleans become varint 1 or 0; false is dropped when skipDefault is set.
			encodeInt(descriptor, value ? 1 : 0, skipDefault);
		} else if (obj instanceof byte[]) {
			if (skipDefault && ((byte[]) obj).length == 0) {
				return;
			}
			writeUInt32(
					(getFieldNumber(descriptor) << 3) | 2); // Wire type: 2 is Length-delimited
			writeUInt32(((byte[]) obj).length);
			outputStream.write(((byte[]) obj));
		} else {
			// Lookup uses the exact runtime class, so a subclass of a registered type does not
			// match.
			ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
			if (objectEncoder != null) {
				encodeNested(objectEncoder, descriptor, obj, skipDefault);
				return;
			}
			ScalarEncoder valueEncoder = (ScalarEncoder) valueEncoders.get(obj.getClass());
			if (valueEncoder != null) {
				ValueEncoderContext ctx = valueEncoderContext;
				ctx.valueEncoded = false;
				ctx.objectContext = descriptor;
				ctx.ignoreNulls = skipDefault;
				valueEncoder.encode(obj, valueEncoderContext);
				return;
			}
			if (obj instanceof NumberedEnum) {
				// Enums pass skipDefault true, so number or ordinal 0 is never written, whatever
				// the caller asked.
				encodeInt(descriptor, ((NumberedEnum) obj).getNumber(), true);
				return;
			}
			if (obj instanceof Enum<?>) {
				encodeInt(descriptor, ((Enum) obj).ordinal(), true);
				return;
			}

			encodeNested(fallbackEncoder, descriptor, obj, skipDefault);
		}
	}

	@Override
	public final FieldWriter add(FieldDescriptor field, Object value) throws FieldConfigException, IOException {
		encodeObject(field, value, true);
		return this;
	}

	@Override
	public final FieldWriter addInt(FieldDescriptor field, int value) throws FieldConfigException, IOException {
		encodeInt(field, value, true);
		return this;
	}

	@Override
	public final FieldWriter addLong(FieldDescriptor field, long value) throws FieldConfigException, IOException {
		// Zero is omitted, matching add and addInt, which also skip defaults.
		if (value == 0) {
			return this;
		}
		ProtoField annotation = (ProtoField) field.properties.get(ProtoField.class);
		if (annotation == null) {
			throw new FieldConfigException("Field has no @Protobuf config");
		}
		writeUInt32((((ProtoFieldTag) annotation).tag << 3) | 0);
		writeUInt64(value);
		return this;
	}

	public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
		long size;
		// The first pass writes into a scratch stream only to measure the nested message's size.
		try (ByteArrayStream stream = new ByteArrayStream()) {  // try-with-resources
			OutputStream old = outputStream;
			outputStream = stream;
			try {
				objectEncoder.encode(obj, this);
			} finally {
				// Restored in finally so a failing encoder does not leave later writes going to
				// the scratch stream.
				outputStream = old;
			}
			size = stream.size;
		}
		// Skipping applies only when the nested encoder wrote nothing.
		if (skipDefault && size == 0L) {  // Do not encode the nested message if it is empty.
			return;
		}
		writeUInt32((getFieldNumber(field) << 3) | 2);
		writeUInt64(size);
		// The second pass encodes again into the real stream, so the encoder must write the same
		// bytes both times or the length prefix is wrong.
		objectEncoder.encode(obj, this);
	}

	public final void encodeInt(FieldDescriptor field,
			int value, boolean skipDefault) throws IOException {
		if (skipDefault && value == 0) {
			return;
		}
		// Wire type: 0, VARINT
		ProtoField annotation = (ProtoField) field.properties.get(ProtoField.class);
		if (annotation == null) {
			throw new FieldConfigException("Field has no @Protobuf config");
		}
		writeUInt32((((ProtoFieldTag) annotation).tag << 3) | 0);
		// writeUInt32 zero-fills, so a negative int takes five bytes here; -1 becomes 0xFFFFFFFF.
		writeUInt32(value);
	}

	// Assumes int is 32 bits.
	public final void writeUInt32(int v) throws IOException {
		// Seven bits per byte, low group first, with the high bit set while more follow; 300
		// writes 0xAC then 0x02.
		while ((v & ~0x7f) != 0) { // & ~0x7F = all bits set except the first seven
			outputStream.write((v & 0x7f) | 0x80); // 0x80 = 1000 0000 sets 8th bit to 1.
			v >>>= 7; // zero-fill right shift removes the rightmost seven bits.
		}
		outputStream.write(v & 0x7f); // write the first 7 bits but unset the 8th bit to 0 to indicate no other bits follow.
	}

	// Assumes long is 64 bits.
	public final void writeUInt64(long v) throws IOException {
		// Same scheme over 64 bits, taking up to ten bytes.
		while ((v & ~0x7fL) != 0) {
			outputStream.write((int) (v & 0x7f) | 0x80);
			v >>>= 7;
		}
		outputStream.write((int) v & 0x7f);
	}
}
