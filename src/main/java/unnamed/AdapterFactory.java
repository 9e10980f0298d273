package unnamed;

import java.util.Date;

/**
 * Makes the adapter of a type, or null for a type it doesn't serve. Kinds 1, 3 and 4 serve
 * java.util.Date, java.sql.Date and java.sql.Time with a DateTypeAdapter; subclasses serve others.
 */
public class AdapterFactory {
    public final int kind;

    protected AdapterFactory() {
        this(0);
    }

    public AdapterFactory(int kind) {
        this.kind = kind;
    }

    public ValueAdapter create(JsonMapper mapper, TypeKey typeKey) {
        switch (kind) {
            case 1:
                return typeKey.rawType == Date.class ? new DateTypeAdapter(2) : null;
            case 3:
                return typeKey.rawType == java.sql.Date.class ? new DateTypeAdapter(0) : null;
            case 4:
                return typeKey.rawType == java.sql.Time.class ? new DateTypeAdapter(1) : null;
            default:
                return null;
        }
    }
}
