package unnamed;

import java.lang.reflect.Type;

public final class ResolvedType {
    public final Class rawClass;
    public final Type rawType;
    public final int hash;

    public ResolvedType(Type type) {
        type.getClass();
        Type resolve = ApiResponse.resolve(type);
        this.rawType = resolve;
        this.rawClass = ApiResponse.getRawType(resolve);
        this.hash = resolve.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ResolvedType) {
            return ApiResponse.typesEqual(this.rawType, ((ResolvedType) obj).rawType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return ApiResponse.typeToString(this.rawType);
    }
}
