package com.cysanix.seio;

import java.util.Arrays;

/**
 * Stand-in for the phone's USIM as the carrier's smartcard service reaches it: its ICCID and ATR,
 * and the app's applet, which answers from its own state: SELECT (90 00 when installed, else
 * 6A 82); GET DATA 00 CA 00 01 (version) and 00 CA 00 02 (state, 1 once issued); the mutual
 * authentication 84 82 (its session data); VERIFY A4 20 00 81 0C with a PIN block (data 00 00 when
 * right, else 01 Cn with n tries left; a PIN without tries left stays refused), the retry read
 * 00 20 00 81 02 (00 Cn); CHANGE A4 24 and UNBLOCK A4 28 with two PIN blocks (old or empty, new);
 * the credential slots A4 DC idx 81|82 (write an id or a password, sent as IV || AES-128-CBC under
 * the engine's data transport key SHA-256("sccore-data")[0..15]), 00 B2 idx 81 (read the id as
 * 81 len id) and 00 E4 idx 81|82 (delete); ENCIPHER 80 2C idx with a partner's RSA modulus (the
 * slot's "id,password" under RSA-OAEP, e = 65537); GEN SIGN 80 2A (the data signed with the applet's own
 * EC key). PIN blocks are the cert engine's: the PIN padded with FF
 * and enciphered with AES-128-CTR under SHA-256("sccore-pin")[0..15]. Any other instruction is
 * refused with 6D 00.
 */
public final class SimCard {
    public static final byte[] OK = {(byte) 0x90, 0x00};
    public static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    public static final byte[] INS_NOT_SUPPORTED = {0x6D, 0x00};

    public final String iccid;
    public final byte[] atr = {0x3B, (byte) 0x9F, (byte) 0x96, (byte) 0x80, 0x1F, (byte) 0xC7};
    public boolean appletInstalled = true;
    public byte[] version = {0x01, 0x00};
    public byte state;
    /** The PIN, or null while none is set. */
    public String pin;
    public int triesLeft = MAX_TRIES;
    /** Credential slots by index: ids (81) and passwords (82). */
    public final java.util.Map<Integer, byte[]> ids = new java.util.HashMap<>();
    public final java.util.Map<Integer, byte[]> passwords = new java.util.HashMap<>();
    /** Keys put by handle (4: the phone key). */
    public final java.util.Map<Integer, byte[]> keys = new java.util.HashMap<>();
    public static final int MAX_TRIES = 5;
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private boolean selected;

    public SimCard(String iccid) {
        this.iccid = iccid;
    }

    public synchronized byte[] transmit(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            return new byte[] {0x67, 0x00};
        }
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4) {
            selected = appletInstalled;
            return selected ? OK : NOT_FOUND;
        }
        if (!selected) {
            return new byte[] {0x69, (byte) 0x85};
        }
        if (ins == 0xCA && apdu[3] == 0x01) {
            return concat(version, OK);
        }
        if (ins == 0xCA && apdu[3] == 0x02) {
            return concat(new byte[] {state}, OK);
        }
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, apdu.length) : new byte[0];
        int index = apdu[2] & 0xFF;
        switch (ins) {
            case 0x82: {
                if (index == 1) {
                    return phoneSession(data);
                }
                byte[] session = new byte[16];
                random.nextBytes(session);
                return concat(session, OK);
            }
            case 0x20:
                if (data.length == 0) {
                    return concat(new byte[] {0x00, (byte) (0xC0 | triesLeft)}, OK);
                }
                return verify(pinOf(data, 0, data.length));
            case 0x24:
            case 0x28: {
                if (data.length != 20) {
                    return new byte[] {0x67, 0x00};
                }
                if (ins == 0x24) {
                    byte[] result = verify(pinOf(data, 0, 10));
                    if (result[0] != 0x00) {
                        return result;
                    }
                }
                pin = pinOf(data, 10, 10);
                triesLeft = MAX_TRIES;
                return concat(new byte[] {0x00, (byte) (0xC0 | triesLeft)}, OK);
            }
            case 0xD8:
                keys.put(index, data);
                return OK;
            case 0xDC: {
                byte[] plain = transportDecrypt(data);
                if (plain == null) {
                    return new byte[] {0x6A, (byte) 0x80};
                }
                (apdu[3] == (byte) 0x82 ? passwords : ids).put(index, plain);
                return OK;
            }
            case 0xB2: {
                byte[] id = ids.get(index);
                if (id == null) {
                    return new byte[] {0x6A, (byte) 0x83};
                }
                byte[] record = new byte[id.length + 2];
                record[0] = (byte) 0x81;
                record[1] = (byte) id.length;
                System.arraycopy(id, 0, record, 2, id.length);
                return concat(record, OK);
            }
            case 0xE4:
                (apdu[3] == (byte) 0x82 ? passwords : ids).remove(index);
                return OK;
            case 0x2A:
                return concat(sign(data), OK);
            case 0x2C: {
                byte[] id = ids.get(index);
                byte[] password = passwords.get(index);
                if (id == null || password == null) {
                    return new byte[] {0x6A, (byte) 0x83};
                }
                byte[] modulus = apdu[4] == (byte) 0xFF && data.length >= 255 ? concat(new byte[] {apdu[3]}, data) : data;
                return concat(encipher(modulus, concat(concat(id, new byte[] {','}), password)), OK);
            }
            default:
                return INS_NOT_SUPPORTED;
        }
    }

    /** The data signed with the applet's own key (EC P-256, SHA256withECDSA), made once per card. */
    private byte[] sign(byte[] data) {
        try {
            if (signingKey == null) {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("EC");
                generator.initialize(256);
                signingKey = generator.generateKeyPair();
            }
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withECDSA");
            signature.initSign(signingKey.getPrivate());
            signature.update(data);
            return signature.sign();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private java.security.KeyPair signingKey;

    private static byte[] encipher(byte[] modulus, byte[] text) {
        try {
            java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.RSAPublicKeySpec(new java.math.BigInteger(1, modulus), java.math.BigInteger.valueOf(65537)));
            javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            return rsa.doFinal(text);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] phoneSession(byte[] hostChallenge) {
        byte[] phoneKey = keys.get(4);
        if (phoneKey == null || hostChallenge.length != 8) {
            return new byte[] {0x69, (byte) 0x85};
        }
        try {
            byte[] cardChallenge = new byte[8];
            random.nextBytes(cardChallenge);
            byte[] challenges = concat(hostChallenge, cardChallenge);
            byte[] sessionKey = Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256")
                    .digest(concat(Arrays.copyOf(phoneKey, 16), challenges)), 16);
            javax.crypto.Mac hmac = javax.crypto.Mac.getInstance("HmacSHA256");
            hmac.init(new javax.crypto.spec.SecretKeySpec(sessionKey, "HmacSHA256"));
            return concat(concat(cardChallenge, Arrays.copyOf(hmac.doFinal(challenges), 8)), OK);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** IV || AES-128-CBC(data transport key, text) back to the text, or null when it is not that. */
    private static byte[] transportDecrypt(byte[] data) {
        if (data.length < 32 || data.length % 16 != 0) {
            return null;
        }
        try {
            byte[] key = Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256")
                    .digest("sccore-data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)), 16);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(data, 0, 16));
            return aes.doFinal(data, 16, data.length - 16);
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
    }

    private byte[] verify(String entered) {
        if (pin == null) {
            return new byte[] {0x69, (byte) 0x85};
        }
        if (triesLeft > 0 && pin.equals(entered)) {
            triesLeft = MAX_TRIES;
            return concat(new byte[] {0x00, 0x00}, OK);
        }
        if (triesLeft > 0) {
            triesLeft--;
        }
        return concat(new byte[] {0x01, (byte) (0xC0 | triesLeft)}, OK);
    }

    /** The PIN in a block of the cert engine, or null when the block holds none. */
    static String pinOf(byte[] data, int offset, int length) {
        try {
            byte[] key = Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256")
                    .digest("sccore-pin".getBytes(java.nio.charset.StandardCharsets.US_ASCII)), 16);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CTR/NoPadding");
            aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[16]));
            byte[] plain = aes.doFinal(data, offset, length);
            int end = 0;
            while (end < plain.length && plain[end] != (byte) 0xFF) {
                end++;
            }
            return new String(plain, 0, end, java.nio.charset.StandardCharsets.US_ASCII);
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
    }

    static byte[] concat(byte[] data, byte[] sw) {
        byte[] out = Arrays.copyOf(data, data.length + sw.length);
        System.arraycopy(sw, 0, out, data.length, sw.length);
        return out;
    }
}
