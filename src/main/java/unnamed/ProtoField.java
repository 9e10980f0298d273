package unnamed;

/**
 * The protobuf property of a field, its key in FieldDescriptor.properties.
 */
public interface ProtoField {
}
