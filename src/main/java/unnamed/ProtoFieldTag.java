package unnamed;

/**
 * A field's protobuf tag.
 */
public final class ProtoFieldTag implements ProtoField {
    public final int tag;

    public ProtoFieldTag(int tag) {
        this.tag = tag;
    }
}
