/*
 * Stand-in for libmcert, the cert engine behind com.WelriDex.cert.MCert (the phone has the real
 * native library; this machine has none). It does the engine's work with OpenSSL's libcrypto:
 *  - a keypad RSA key pair, kept in the app's files dir; getExtData() hands out its public key
 *    (Base64 X.509) for the secure keypad, and the engine decodes keypad values with the private key
 *    (RSA-OAEP, SHA-1);
 *  - PIN blocks for the SIM applet: each PIN padded with 0xFF to 10 bytes (verify: 12 bytes) and
 *    enciphered with AES-128-CTR (zero counter) under the PIN transport key SHA-256("sccore-pin")[0..15],
 *    which the applet shares: verify = block12(pin), change/unblock = block10(old or "") || block10(new);
 *  - the phone key SHA-256("sccore-phone:" + deviceId)[0..15] (getKeyPhone) and the card session:
 *    getHR makes a host challenge HC, the card answers CC(8) || MAC(8) with
 *    SK = SHA-256(phoneKey || HC || CC)[0..15] and MAC = HMAC-SHA256(SK, HC || CC)[0..7], putCR checks it;
 *  - encryptId/encryptPwd/encryptEmail: Base64(IV || AES-128-CBC(DK, text)) under the data transport key
 *    DK = SHA-256("sccore-data")[0..15], which the applet shares (the app calls them with or without a
 *    phone session);
 *  - makeRSAKey, encryptIdPwd (RSA-OAEP under the partner's modulus, e = 65537) and makeCert (the
 *    request header's cert: Base64(para) "." Base64(HMAC-SHA256(api, para "|" deviceId))).
 * The licence string is passed on by the Java side and not read here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/pem.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

static EVP_PKEY *keypad_key;
static unsigned char phone_key[16], host_challenge[8], session_key[16];
static int has_challenge, has_session;

static char *b64_encode(const unsigned char *in, int len) {
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *) out, in, len);
    return out;
}

static unsigned char *b64_decode(const char *in, int *len) {
    int n = (int) strlen(in);
    if (n == 0 || n % 4) return NULL;
    unsigned char *out = malloc(n / 4 * 3 + 1);
    int m = EVP_DecodeBlock(out, (const unsigned char *) in, n);
    if (m < 0) { free(out); return NULL; }
    if (in[n - 1] == '=') m--;
    if (in[n - 2] == '=') m--;
    *len = m;
    return out;
}

static void sha256(const void *a, size_t alen, const void *b, size_t blen, unsigned char out[32]) {
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    EVP_DigestInit_ex(ctx, EVP_sha256(), NULL);
    EVP_DigestUpdate(ctx, a, alen);
    if (b) EVP_DigestUpdate(ctx, b, blen);
    EVP_DigestFinal_ex(ctx, out, NULL);
    EVP_MD_CTX_free(ctx);
}

static int rsa_oaep(EVP_PKEY *key, int encrypt, const unsigned char *in, size_t inlen, unsigned char **out, size_t *outlen) {
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
    int ok = ctx && (encrypt ? EVP_PKEY_encrypt_init(ctx) : EVP_PKEY_decrypt_init(ctx)) > 0
        && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_OAEP_PADDING) > 0
        && (encrypt ? EVP_PKEY_encrypt(ctx, NULL, outlen, in, inlen) : EVP_PKEY_decrypt(ctx, NULL, outlen, in, inlen)) > 0;
    if (ok) {
        *out = malloc(*outlen + 1);
        ok = (encrypt ? EVP_PKEY_encrypt(ctx, *out, outlen, in, inlen) : EVP_PKEY_decrypt(ctx, *out, outlen, in, inlen)) > 0;
        if (!ok) free(*out);
    }
    EVP_PKEY_CTX_free(ctx);
    return ok;
}

/* A keypad value (Base64 of the keypad's RSA cipher text) back to its text; NULL if it is none. */
static char *keypad_decode(const char *value) {
    int len;
    unsigned char *cipher, *plain = NULL;
    size_t plen;
    if (!value || !keypad_key || !(cipher = b64_decode(value, &len))) return NULL;
    int ok = rsa_oaep(keypad_key, 0, cipher, len, &plain, &plen);
    free(cipher);
    if (!ok) return NULL;
    plain[plen] = 0;
    return (char *) plain;
}

/* block = text padded with 0xFF to size bytes, enciphered with AES-128-CTR under the PIN transport key */
static int pin_block(const char *pin, unsigned char *out, int size) {
    unsigned char key[32], iv[16] = {0}, buf[32];
    int n = (int) strlen(pin), outl;
    if (n > size) return 0;
    memset(buf, 0xFF, size);
    memcpy(buf, pin, n);
    sha256("sccore-pin", 10, NULL, 0, key);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, EVP_aes_128_ctr(), NULL, key, iv);
    EVP_EncryptUpdate(ctx, out, &outl, buf, size);
    EVP_CIPHER_CTX_free(ctx);
    return 1;
}

static void derive_phone_key(const char *device_id) {
    unsigned char digest[32];
    sha256("sccore-phone:", 13, device_id, strlen(device_id), digest);
    memcpy(phone_key, digest, 16);
}

static char *data_encrypt(const char *text) {
    unsigned char data_key[32];
    sha256("sccore-data", 11, NULL, 0, data_key);
    int n = (int) strlen(text), outl, finl;
    unsigned char *buf = malloc(16 + n + 16);
    RAND_bytes(buf, 16);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, EVP_aes_128_cbc(), NULL, data_key, buf);
    EVP_EncryptUpdate(ctx, buf + 16, &outl, (const unsigned char *) text, n);
    EVP_EncryptFinal_ex(ctx, buf + 16 + outl, &finl);
    EVP_CIPHER_CTX_free(ctx);
    char *out = b64_encode(buf, 16 + outl + finl);
    free(buf);
    return out;
}

static char *bn_param_b64(EVP_PKEY *key, const char *name) {
    BIGNUM *bn = NULL;
    if (!EVP_PKEY_get_bn_param(key, name, &bn)) return NULL;
    int n = BN_num_bytes(bn);
    unsigned char *buf = malloc(n);
    BN_bn2bin(bn, buf);
    char *out = b64_encode(buf, n);
    free(buf);
    BN_free(bn);
    return out;
}

static char *json_string(const char *json, const char *name) {
    /* the value of "name":"..." in a flat JSON object made by org.json (no escapes in these values) */
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":\"", name);
    const char *start = strstr(json, pattern);
    if (!start) return NULL;
    start += strlen(pattern);
    const char *end = strchr(start, '"');
    if (!end) return NULL;
    char *out = malloc(end - start + 1);
    memcpy(out, start, end - start);
    out[end - start] = 0;
    return out;
}

static char *json_unescape_slashes(char *s) {
    /* org.json writes "/" as "\/" */
    char *r = s, *w = s;
    for (; *r; r++) if (!(r[0] == '\\' && r[1] == '/')) *w++ = *r;
    *w = 0;
    return s;
}

static int suitable_pin(const char *pin) {
    int n = (int) strlen(pin), same = 1, up = 1, down = 1;
    if (n != 6) return 0;
    for (int i = 0; i < n; i++) if (pin[i] < '0' || pin[i] > '9') return 0;
    for (int i = 1; i < n; i++) {
        same &= pin[i] == pin[0];
        up &= pin[i] == pin[i - 1] + 1;
        down &= pin[i] == pin[i - 1] - 1;
    }
    return !(same || up || down);
}

static char *rsa_encrypt_mod(const char *mod_b64, const char *text) {
    int mlen;
    unsigned char *mod = b64_decode(mod_b64, &mlen), *cipher = NULL;
    size_t clen;
    if (!mod) return NULL;
    RSA *rsa = RSA_new();
    RSA_set0_key(rsa, BN_bin2bn(mod, mlen, NULL), BN_new(), NULL);
    BN_set_word((BIGNUM *) RSA_get0_e(rsa), 65537);
    EVP_PKEY *key = EVP_PKEY_new();
    EVP_PKEY_assign_RSA(key, rsa);
    char *out = NULL;
    if (rsa_oaep(key, 1, (const unsigned char *) text, strlen(text), &cipher, &clen)) {
        out = b64_encode(cipher, (int) clen);
        free(cipher);
    }
    EVP_PKEY_free(key);
    free(mod);
    return out;
}

static char *run(const char *api, const char *para) {
    char *plain, *out = NULL;
    unsigned char block[20];
    if (!strcmp(api, "sccore.isSuitablePin")) {
        plain = keypad_decode(para);
        out = strdup(plain && suitable_pin(plain) ? "true" : "false");
        free(plain);
    } else if (!strcmp(api, "sccore.isEqualPin")) {
        char *v1 = json_string(para, "pin1"), *v2 = json_string(para, "pin2");
        char *p1 = v1 ? keypad_decode(json_unescape_slashes(v1)) : NULL;
        char *p2 = v2 ? keypad_decode(json_unescape_slashes(v2)) : NULL;
        out = strdup(p1 && p2 && !strcmp(p1, p2) ? "true" : "false");
        free(v1); free(v2); free(p1); free(p2);
    } else if (!strcmp(api, "sccore.getOrgLength")) {
        plain = keypad_decode(para);
        out = malloc(16);
        snprintf(out, 16, "%d", plain ? (int) strlen(plain) : 0);
        free(plain);
    } else if (!strcmp(api, "sccore.decodeKeyPadValue")) {
        plain = keypad_decode(para);
        out = plain ? plain : strdup("");
    } else if (!strcmp(api, "sccore.encryptPin")) {
        if ((plain = keypad_decode(para)) && pin_block(plain, block, 12)) out = b64_encode(block, 12);
        free(plain);
    } else if (!strcmp(api, "sccore.encryptChgPin") || !strcmp(api, "sccore.encryptUnblockPin")) {
        int change = !strcmp(api, "sccore.encryptChgPin");
        char *old_v = change ? json_string(para, "oldPin") : NULL;
        char *new_v = change ? json_string(para, "newPin") : strdup(para ? para : "");
        char *old_p = old_v && *old_v ? keypad_decode(json_unescape_slashes(old_v)) : strdup("");
        char *new_p = new_v ? keypad_decode(change ? json_unescape_slashes(new_v) : new_v) : NULL;
        if (old_p && new_p && pin_block(old_p, block, 10) && pin_block(new_p, block + 10, 10)) out = b64_encode(block, 20);
        free(old_v); free(new_v); free(old_p); free(new_p);
    } else if (!strcmp(api, "sccore.encryptIdPwd")) {
        char *mod = json_string(para, "publicMod"), *joined = json_string(para, "plain");
        char *comma = joined ? strrchr(joined, ',') : NULL;
        if (mod && comma) {
            *comma = 0;
            char *pw = keypad_decode(json_unescape_slashes(comma + 1));
            if (pw) {
                char *text = malloc(strlen(joined) + strlen(pw) + 2);
                sprintf(text, "%s,%s", joined, pw);
                out = rsa_encrypt_mod(json_unescape_slashes(mod), text);
                free(text);
                free(pw);
            }
        }
        free(mod); free(joined);
    } else if (!strcmp(api, "sccore.makeRSAKey")) {
        EVP_PKEY *key = EVP_PKEY_Q_keygen(NULL, NULL, "RSA", (size_t) 1024);
        char *n = bn_param_b64(key, "n"), *d = bn_param_b64(key, "d");
        out = malloc(strlen(n) * 2 + strlen(d) + 64);
        sprintf(out, "{\"privateMod\":\"%s\",\"privateExp\":\"%s\",\"publicMod\":\"%s\"}", n, d, n);
        free(n); free(d);
        EVP_PKEY_free(key);
    } else if (!strcmp(api, "sccore.getKeyPhone")) {
        if (para) { derive_phone_key(para); out = b64_encode(phone_key, 16); }
    } else if (!strcmp(api, "sccore.getHR")) {
        if (para) {
            derive_phone_key(para);
            RAND_bytes(host_challenge, 8);
            has_challenge = 1;
            has_session = 0;
            out = b64_encode(host_challenge, 8);
        }
    } else if (!strcmp(api, "sccore.putCR")) {
        int len;
        unsigned char *resp = para ? b64_decode(para, &len) : NULL, seed[16 + 16], digest[32], mac[32];
        has_session = 0;
        if (resp && len == 16 && has_challenge) {
            memcpy(seed, phone_key, 16);
            memcpy(seed + 16, host_challenge, 8);
            memcpy(seed + 24, resp, 8);
            sha256(seed, 32, NULL, 0, digest);
            memcpy(session_key, digest, 16);
            HMAC(EVP_sha256(), session_key, 16, seed + 16, 16, mac, NULL);
            has_session = !memcmp(mac, resp + 8, 8);
        }
        free(resp);
        out = strdup(has_session ? "true" : "false");
    } else if (!strcmp(api, "sccore.encryptId") || !strcmp(api, "sccore.encryptEmail")) {
        if (para) out = data_encrypt(para);
    } else if (!strcmp(api, "sccore.encryptPwd")) {
        if (para) {
            plain = keypad_decode(para);
            out = data_encrypt(plain ? plain : para);
            free(plain);
        }
    }
    return out;
}

static char *java_string(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *out = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

static jstring to_java(JNIEnv *env, char *s) {
    jstring out = s ? (*env)->NewStringUTF(env, s) : NULL;
    free(s);
    return out;
}

static jobject context_of(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "_ctx", "Landroid/content/Context;"));
}

static char *device_id(JNIEnv *env, jobject self, jobject ctx) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, cls, "getDeviceID", "(Landroid/content/Context;)Ljava/lang/String;");
    return java_string(env, (*env)->CallObjectMethod(env, self, m, ctx));
}

JNIEXPORT void JNICALL Java_com_WelriDex_cert_MCert_init(JNIEnv *env, jobject self) {
    if (keypad_key) return;
    jobject ctx = context_of(env, self);
    jobject dir = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx), "getFilesDir", "()Ljava/io/File;"));
    char *path = java_string(env, (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dir), "getAbsolutePath", "()Ljava/lang/String;")));
    char file[4096];
    snprintf(file, sizeof file, "%s/mcert_keypad.pem", path);
    free(path);
    FILE *f = fopen(file, "r");
    if (f) { keypad_key = PEM_read_PrivateKey(f, NULL, NULL, NULL); fclose(f); }
    if (!keypad_key) {
        keypad_key = EVP_PKEY_Q_keygen(NULL, NULL, "RSA", (size_t) 2048);
        if ((f = fopen(file, "w"))) { PEM_write_PrivateKey(f, keypad_key, NULL, NULL, 0, NULL, NULL); fclose(f); }
    }
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_cert_MCert_getExtData(JNIEnv *env, jobject self) {
    unsigned char *der = NULL;
    int len = keypad_key ? i2d_PUBKEY(keypad_key, &der) : -1;
    if (len <= 0) return NULL;
    char *out = b64_encode(der, len);
    OPENSSL_free(der);
    return to_java(env, out);
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_cert_MCert_getVersion(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "1.0-stand-in");
}

JNIEXPORT void JNICALL Java_com_WelriDex_cert_MCert_release(JNIEnv *env, jobject self) {
    EVP_PKEY_free(keypad_key);
    keypad_key = NULL;
    has_challenge = has_session = 0;
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_cert_MCert_execute(JNIEnv *env, jobject self, jobject ctx, jstring api, jstring para, jstring lic) {
    char *a = java_string(env, api), *p = java_string(env, para);
    char *out = a ? run(a, p) : NULL;
    free(a); free(p);
    return to_java(env, out);
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_cert_MCert_makeCert(JNIEnv *env, jobject self, jobject ctx, jboolean libcert, jstring api, jstring para, jstring lic) {
    char *a = java_string(env, api), *p = java_string(env, para), *dev = device_id(env, self, ctx);
    if (!a) a = strdup("");
    if (!p) p = strdup("");
    size_t n = strlen(p) + strlen(dev ? dev : "") + 4;
    char *data = malloc(n);
    snprintf(data, n, "%s|%s%s", p, dev ? dev : "", libcert ? "|L" : "");
    unsigned char mac[32];
    HMAC(EVP_sha256(), a, (int) strlen(a), (unsigned char *) data, strlen(data), mac, NULL);
    char *head = b64_encode((unsigned char *) p, (int) strlen(p)), *tail = b64_encode(mac, 32);
    char *out = malloc(strlen(head) + strlen(tail) + 2);
    sprintf(out, "%s.%s", head, tail);
    free(a); free(p); free(dev); free(data); free(head); free(tail);
    return to_java(env, out);
}
