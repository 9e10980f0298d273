/*
 * Represents a generic array type by its canonicalized component type, with equality, hash and
 * text form derived from that component.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
    public final Type genericComponentType;

    public GenericArrayTypeImpl(Type type) {
        // Canonicalizing at construction lets equals and hashCode work on a normalized component
        // type.
        this.genericComponentType = ConfigEntry.canonicalize(type);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any GenericArrayType that typeEquals accepts, including other implementations.
        return (obj instanceof GenericArrayType) && ConfigEntry.typeEquals(this, (GenericArrayType) obj);
    }

    @Override
    public final Type getGenericComponentType() {
        return this.genericComponentType;
    }

    @Override
    public final int hashCode() {
        return this.genericComponentType.hashCode();
    }

    @Override
    public final String toString() {
        // For example, a component printed as "T" gives "T[]".
        return ConfigEntry.typeToString(this.genericComponentType) + "[]";
    }
}
