/*
 * Wraps a raw class, an optional owner and type arguments as a reflective ParameterizedType,
 * passing each part through ConfigEntry.canonicalize once at construction. Equality goes through
 * ConfigEntry.typeEquals against any ParameterizedType, hashing XORs the parts, and toString
 * prints the raw type with its arguments in angle brackets.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A parameterized type built by the JSON binding: owner, raw class and canonical type arguments.
 * Equals any ParameterizedType implementation with equal parts.
 */
public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        // The raw type is checked to be a Class before any field is set.
        StringUtil.checkArgument(rawType instanceof Class);
        this.ownerType = ownerType == null ? null : ConfigEntry.canonicalize(ownerType);
        this.rawType = ConfigEntry.canonicalize(rawType);
        // The varargs array is cloned so the caller's array is untouched by the in-place
        // canonicalizing below and can't change this type afterwards.
        this.typeArguments = typeArguments.clone();
        for (int i = 0; i < this.typeArguments.length; i++) {
            ConfigEntry.checkNotPrimitive(this.typeArguments[i]);
            this.typeArguments[i] = ConfigEntry.canonicalize(this.typeArguments[i]);
        }
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A clone, so callers can't change the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ParameterizedType && ConfigEntry.typeEquals(this, (ParameterizedType) obj);
    }

    @Override
    public int hashCode() {
        // A null owner adds 0; with no arguments Arrays.hashCode of the empty array is 1, so the
        // hash is 1 XOR the raw type's hash.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType == null ? 0 : ownerType.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(ConfigEntry.typeToString(rawType));
        if (typeArguments.length > 0) {
            text.append('<');
            for (int i = 0; i < typeArguments.length; i++) {
                // The separator goes before every argument but the first, so two arguments print
                // as raw<first, second>.
                text.append(i == 0 ? "" : ", ").append(ConfigEntry.typeToString(typeArguments[i]));
            }
            text.append('>');
        }
        return text.toString();
    }
}
