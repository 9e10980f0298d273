/*
 * Computes the SHA-1 fingerprint of an installed package's first signing certificate as
 * colon-separated uppercase hex, the same form as the fingerprint list held here. A list of
 * package names is kept alongside it.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;

import com.VeltaVio.safecon.SafeConnectorService;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

public abstract class SignatureVerifier {
    // SHA-1 fingerprints of signing certificates
    public static final List<String> trustedSha1Fingerprints = Arrays.asList(
            "FD:09:BE:9C:A1:EF:81:C6:EB:ED:53:63:70:F0:98:EE:E0:DC:62:AE",
            "C2:54:15:37:56:26:0B:29:28:B0:94:D0:D1:4C:19:3E:E8:42:AE:51",
            "CE:3F:C6:07:48:D1:7C:DA:73:12:E6:38:15:01:88:4E:05:E6:42:08",
            "30:F1:B0:19:F6:C2:F2:FC:6F:97:E3:34:4D:95:55:69:AD:54:6C:D9",
            "41:43:86:D7:16:E2:44:BB:34:5F:F3:01:4E:7F:3C:F6:2A:D9:C3:9E");

    public static final List<String> trustedPackages = Arrays.asList(
            "com.sweettracker.smartparcel",
            "com.example.safeconnect");

    /**
     * Each byte becomes two uppercase hex digits joined by colons, so bytes 0x0A and 0xFF give
     * "0A:FF"; an empty array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hash = new StringBuilder(bytes.length * 2);
        for (int x = 0; x < bytes.length; x++) {
            // Integer.toHexString sign-extends negative bytes, so 0xFF yields ffffffff. Only the
            // last two digits are kept below, and one-digit results get a leading zero.
            String hex = Integer.toHexString(bytes[x]);
            int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            if (length > 2) {
                hex = hex.substring(length - 2, length);
            }
            hash.append(hex.toUpperCase());
            if (x < bytes.length - 1) {
                hash.append(':');
            }
        }
        return hash.toString();
    }

    public static String getSignatureSha1(SafeConnectorService context, String packageName) {
        String hexString;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only the first signature is read. An unknown package throws NameNotFoundException,
            // which the catch turns into a null result.
            byte[] certBytes = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509")
                    .generateCertificate(new ByteArrayInputStream(certBytes));
            // The digest covers the certificate's DER encoding. SHA-1 gives 20 bytes, so the
            // string has 20 hex pairs.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(certificate.getEncoded());

            hexString = toHexString(digest);
            Log.d("zv", "public certificate SHA-1: " + hexString);
        } catch (Exception e) {
            // Any failure during lookup, parsing or hashing is logged and makes the method return
            // null, so callers must handle null.
            Log.e("zv", "checkAuthorized()", e);
            hexString = null;
        }

        return hexString;
    }
}
