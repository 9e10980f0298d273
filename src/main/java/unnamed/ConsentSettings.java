package unnamed;

import android.os.Bundle;

/**
 * The user's consent for ad and analytics storage: TRUE granted, FALSE denied, null not set (which
 * counts as granted). Stored as "G1" followed by one letter per type: 1 granted, 0 denied, - unset.
 */
public final class ConsentSettings {
    public static final ConsentSettings DEFAULT = new ConsentSettings(null, null);

    private final Boolean adStorage;
    private final Boolean analyticsStorage;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    /** Reads "granted"/"denied" under each type's key; other values leave the type unset. */
    public static ConsentSettings fromBundle(Bundle bundle) {
        return new ConsentSettings(parse(bundle.getString(ConsentType.AD_STORAGE.key)),
                parse(bundle.getString(ConsentType.ANALYTICS_STORAGE.key)));
    }

    private static Boolean parse(String value) {
        if ("granted".equals(value)) {
            return Boolean.TRUE;
        }
        if ("denied".equals(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static ConsentSettings fromString(String stored) {
        if (stored == null || !stored.startsWith("G1") || stored.length() < 4) {
            return DEFAULT;
        }
        return new ConsentSettings(letter(stored.charAt(2)), letter(stored.charAt(3)));
    }

    private static Boolean letter(char c) {
        return c == '1' ? Boolean.TRUE : c == '0' ? Boolean.FALSE : null;
    }

    private static char letter(Boolean value) {
        return value == null ? '-' : value ? '1' : '0';
    }

    public boolean isAllowed(ConsentType type) {
        Boolean value = type == ConsentType.AD_STORAGE ? adStorage : analyticsStorage;
        return value == null || value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConsentSettings && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "G1" + letter(adStorage) + letter(analyticsStorage);
    }
}
