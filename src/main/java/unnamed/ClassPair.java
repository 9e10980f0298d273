/*
 * Immutable pair of a key class and a value class that works as a map key through value-based
 * equals and hashCode; of() pairs a value type with the Unqualified key.
 */
package unnamed;

public final class ClassPair {
	public final Class keyType;
	public final Class valueType;

	public ClassPair(Class cls, Class cls2) {
		this.keyType = cls;
		this.valueType = cls2;
	}

	/**
	 * Create a new pair with the {@link Unqualified} key type.
	 */
	public static ClassPair of(Class cls) {
		return new ClassPair(Unqualified.class, cls);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An exact class match is required, not instanceof, and the value types are compared
		// before the key types.
		if (obj != null && ClassPair.class == obj.getClass()) {
			ClassPair other = (ClassPair) obj;
			if (!this.valueType.equals(other.valueType)) {
				return false;
			}
			return this.keyType.equals(other.keyType);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Mixes the value hash with the key hash, so pairs that differ only in key type still hash
		// differently.
		return (this.valueType.hashCode() * 31) + this.keyType.hashCode();
	}

	@Override
	public final String toString() {
		Class cls = this.valueType;
		Class cls2 = this.keyType;
		// Unqualified pairs print only the value class name; other pairs print as "@Key Value",
		// e.g. "@a.Q b.T".
		if (cls2 == Unqualified.class) {
			return cls.getName();
		}
		StringBuilder sb = new StringBuilder();
		sb.append('@');
		sb.append(cls2.getName());
		sb.append(' ');
		sb.append(cls.getName());
		return sb.toString();
	}
}
