/*
 * Immutable holder for a reflected field together with its name, a ValueAdapter, a JsonContext, a
 * ResolvedType and four boolean flags, all set once in the constructor.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldBinding {
    public final Field field;
    public final boolean isRaw;
    public final ValueAdapter typeAdapter;
    public final JsonContext valueTypeAdapter;
    public final ResolvedType typeAdapterFactory;
    public final boolean nullSafe;
    public final String name;
    public final boolean serialized;
    public final boolean deserialized;

    /**
     * Parameter order differs from field order: str is name, z is serialized, z2 is deserialized,
     * z3 is isRaw and z4 is nullSafe.
     */
    public FieldBinding(String str, boolean z, boolean z2, Field field, boolean z3, ValueAdapter jsonAdapter, JsonContext jsonContext, ResolvedType resolvedType, boolean z4) {
        this.field = field;
        this.isRaw = z3;
        this.typeAdapter = jsonAdapter;
        this.valueTypeAdapter = jsonContext;
        this.typeAdapterFactory = resolvedType;
        this.nullSafe = z4;
        this.name = str;
        this.serialized = z;
        this.deserialized = z2;
    }
}
