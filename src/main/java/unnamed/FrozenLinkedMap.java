/*
 * Insertion-ordered map that can be frozen. clear, put, putAll and remove check the mutable flag
 * and throw UnsupportedOperationException when it is false, as it is for the shared EMPTY
 * instance. put and putAll also refuse null keys and values. equals and hashCode treat byte array
 * values by content, so maps holding equal arrays compare and hash alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {
    public static final FrozenLinkedMap EMPTY = new FrozenLinkedMap();
    /**
     * Both constructors set it true; the static block clears it for EMPTY.
     */
    public boolean mutable;

    static {
        // the shared empty instance is read-only
        EMPTY.mutable = false;
    }

    public FrozenLinkedMap() {
        this.mutable = true;
    }

    /**
     * Copies the entries in their order, and the copy is mutable even when the source is frozen.
     */
    public FrozenLinkedMap(FrozenLinkedMap frozenLinkedMap) {
        super(frozenLinkedMap);
        this.mutable = true;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public static int hashOf(Object obj) {
        // Byte arrays hash by content. The hash starts from the length and then becomes h*31 + b
        // for each byte, so {1, 2} gives 2, 63, then 1955. A final 0, as for an empty array,
        // becomes 1.
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            Charset charset = Utf8Charsets.CHARSET;
            int length = bArr.length;
            int i = length;
            for (int i2 = 0; i2 < length; i2++) {
                i = (i * 31) + bArr[i2];
            }
            return i == 0 ? 1 : i;
        } else if (obj instanceof UnmodifiableMarker) {
            throw new UnsupportedOperationException();
        } else {
            return obj.hashCode();
        }
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    /**
     * Every branch returns a new mutable map, so copying EMPTY yields an editable map rather than
     * the frozen instance.
     */
    public final FrozenLinkedMap copy() {
        if (isEmpty()) {
            return new FrozenLinkedMap();
        }
        return new FrozenLinkedMap(this);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            // Sizes are compared first, so the loop only needs to check entries of this map
            // against the other.
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object obj2 = map.get(entry.getKey());
                // Byte arrays compare by content only when both sides are arrays; any other
                // pairing uses this map's value equals.
                if (value instanceof byte[] && obj2 instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                        return false;
                    }
                } else if (!value.equals(obj2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        Iterator it = entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Summing key XOR value hashes makes the result independent of insertion order.
            i += hashOf(entry.getKey()) ^ hashOf(entry.getValue());
        }
        return i;
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = Utf8Charsets.CHARSET;
        // getClass throws NullPointerException for a null key or value before anything is stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        // Every source entry is checked for null before super.putAll copies any of them, so one
        // null rejects the whole batch and leaves the map unchanged.
        for (Object obj : map.keySet()) {
            Charset charset = Utf8Charsets.CHARSET;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.LinkedHashMap, java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}
