/*
 * Represents a wildcard type with exactly one upper bound and at most one lower bound, each
 * canonicalized through ConfigEntry when it is constructed. Equality and toString both go through
 * ConfigEntry helpers. The getters build fresh arrays, so callers cannot change the stored bounds.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * A wildcard built by the JSON binding: one upper bound and at most one lower bound (then the
 * upper bound is Object). Equals any WildcardType implementation with equal bounds.
 */
public final class WildcardTypeImpl implements WildcardType, Serializable {
    public final Type upperBound;
    public final Type lowerBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        StringUtil.checkArgument(lowerBounds.length <= 1);
        StringUtil.checkArgument(upperBounds.length == 1);
        // A lower bound requires an upper bound of Object: for example, ? super Integer is stored
        // with Integer as the lower bound and Object as the upper bound.
        if (lowerBounds.length == 1) {
            ConfigEntry.checkNotPrimitive(lowerBounds[0]);
            StringUtil.checkArgument(upperBounds[0] == Object.class);
            this.lowerBound = ConfigEntry.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            ConfigEntry.checkNotPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = ConfigEntry.canonicalize(upperBounds[0]);
        }
    }

    @Override
    public Type[] getUpperBounds() {
        return new Type[] {upperBound};
    }

    @Override
    public Type[] getLowerBounds() {
        return lowerBound != null ? new Type[] {lowerBound} : new Type[0];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WildcardType && ConfigEntry.typeEquals(this, (WildcardType) obj);
    }

    @Override
    public int hashCode() {
        // With no lower bound the left side is 1, so ? extends Number hashes as 1 ^ (31 + Number's
        // hash).
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
    }

    @Override
    public String toString() {
        if (lowerBound != null) {
            return "? super " + ConfigEntry.typeToString(lowerBound);
        }
        // An upper bound of Object alone prints as a bare ?, not ? extends Object.
        return upperBound == Object.class ? "?" : "? extends " + ConfigEntry.typeToString(upperBound);
    }
}
