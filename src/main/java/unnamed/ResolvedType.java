/*
 * Key object for a reflective Type: the type is canonicalized once, its raw class and hash are
 * cached, and equality and printing delegate to ConfigEntry on the canonical form.
 */
package unnamed;

import java.lang.reflect.Type;

public final class ResolvedType {
    public final Class rawClass;
    public final Type rawType;
    public final int hash;

    public ResolvedType(Type type) {
        // Forces a NullPointerException for a null type before any canonicalizing is done.
        type.getClass();
        Type resolve = ConfigEntry.canonicalize(type);
        this.rawType = resolve;
        this.rawClass = ConfigEntry.getRawClass(resolve);
        this.hash = resolve.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ResolvedType) {
            return ConfigEntry.typeEquals(this.rawType, ((ResolvedType) obj).rawType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return ConfigEntry.typeToString(this.rawType);
    }
}
