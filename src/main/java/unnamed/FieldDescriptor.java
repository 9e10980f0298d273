package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * A field of an encoded message: its name and its properties by kind (ProtoField: its tag).
 */
public final class FieldDescriptor {
    public final Map properties;
    public final String name;

    public FieldDescriptor(Map properties, String name) {
        this.properties = properties;
        this.name = name;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(Collections.emptyMap(), name);
    }

    /** The field with the protobuf tag. */
    public static FieldDescriptor of(String name, int tag) {
        return new FieldDescriptor(ProtoMaps.build(ProtoMaps.singletonMap(ProtoField.class, new ProtoFieldTag(tag))), name);
    }
}
