/*
 * Value object for a network type and mobile subtype, either of which may be null. Equality treats
 * two nulls as equal, and hashCode uses the same two fields, so equal objects give equal hashes.
 */
package unnamed;

public final class NetworkConnectionInfo extends ConnectionInfo {
    public final MobileSubtype mobileSubtype;
    public final NetworkType networkType;

    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo other = (ConnectionInfo) obj;
        NetworkType type = this.networkType;
        // This is a null-safe comparison: if both network types are null, the check passes and the
        // subtypes are compared next.
        if (type != null ? type.equals(((NetworkConnectionInfo) other).networkType) : ((NetworkConnectionInfo) other).networkType == null) {
            MobileSubtype subtype = this.mobileSubtype;
            MobileSubtype otherSubtype = ((NetworkConnectionInfo) other).mobileSubtype;
            // A null subtype matches only another null subtype.
            if (subtype == null) {
                if (otherSubtype == null) {
                    return true;
                }
            } else if (subtype.equals(otherSubtype)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        NetworkType type = this.networkType;
        int subtypeHash = 0;
        // The network type is hashed with the constant 1000003 and then XORed with the subtype
        // hash; with both fields null the result is (0 ^ 1000003) * 1000003.
        int hashCode = ((type == null ? 0 : type.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype subtype = this.mobileSubtype;
        if (subtype != null) {
            subtypeHash = subtype.hashCode();
        }
        return hashCode ^ subtypeHash;
    }

    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
