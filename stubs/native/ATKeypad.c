/*
 * Stand-in for libATKeypad, the native side of the secure keypad
 * com.veltavio.secure.keypad.impl.NativeKeypad (the phone has the real library; this machine has
 * none). It keeps the entered text out of the Java heap:
 *  - TouchEvent(width, height, x, y) finds the key at that grid position of the keypad view
 *    (m_nKeyCountOfRows x m_nKeyCountOfColumns) through GetKey(position) and applies it:
 *    a character is appended (up to the PIN length, when one is set) and OnPressedKey(count, key,
 *    position) is called; BACKSPACE removes the last one; SHIFT, LANGUAGE and REARRANGE are only
 *    reported; ENTER ends the input; CANCEL calls OnCancel; NONE does nothing. Reaching the PIN
 *    length ends the input too;
 *  - DoEnter() calls OnEndInput(GetText(true), queryType) (INPUT_PIN with a PIN length,
 *    INPUT_QWERTY without) and clears the text;
 *  - GetText(encode) gives the text, RSA-OAEP (SHA-1) enciphered with m_EncodeKey when encode is
 *    set and a key was given;
 *  - SetPinLength and ResetValue set the length and clear the text.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

#define KEY_BACKSPACE 1111573323
#define KEY_ENTER 1162761298
#define KEY_CANCEL 1129202508
#define KEY_NONE 1313820229
#define INPUT_PIN 0x0008
#define INPUT_QWERTY 0x0018
#define MAX_TEXT 256
#define MAX_KEYPADS 8

struct keypad { jweak owner; unsigned char text[MAX_TEXT]; int length; int pin_length; };
static struct keypad keypads[MAX_KEYPADS];

static struct keypad *state(JNIEnv *env, jobject self) {
    struct keypad *free_slot = NULL;
    for (int i = 0; i < MAX_KEYPADS; i++) {
        if (keypads[i].owner && (*env)->IsSameObject(env, keypads[i].owner, self)) return &keypads[i];
        if (!free_slot && (!keypads[i].owner || (*env)->IsSameObject(env, keypads[i].owner, NULL))) free_slot = &keypads[i];
    }
    if (!free_slot) free_slot = &keypads[0];
    if (free_slot->owner) (*env)->DeleteWeakGlobalRef(env, free_slot->owner);
    memset(free_slot, 0, sizeof *free_slot);
    free_slot->owner = (*env)->NewWeakGlobalRef(env, self);
    free_slot->pin_length = -1;
    return free_slot;
}

static jint int_field(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetIntField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), name, "I"));
}

static jobject listener(JNIEnv *env, jobject self) {
    return (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_KeypadListener", "Lcom/veltavio/secure/keypad/KeypadListener;"));
}

static void call_listener(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    jobject l = listener(env, self);
    if (!l) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, l), name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, l, m, args);
    va_end(args);
}

JNIEXPORT jbyteArray JNICALL Java_com_veltavio_secure_keypad_impl_NativeKeypad_GetText(JNIEnv *env, jobject self, jboolean encode) {
    struct keypad *k = state(env, self);
    jobject key = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_EncodeKey", "Ljava/security/PublicKey;"));
    if (!encode || !key) {
        jbyteArray out = (*env)->NewByteArray(env, k->length);
        (*env)->SetByteArrayRegion(env, out, 0, k->length, (jbyte *) k->text);
        return out;
    }
    jbyteArray der = (*env)->CallObjectMethod(env, key, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, key), "getEncoded", "()[B"));
    jsize der_len = (*env)->GetArrayLength(env, der);
    unsigned char *der_bytes = malloc(der_len);
    (*env)->GetByteArrayRegion(env, der, 0, der_len, (jbyte *) der_bytes);
    const unsigned char *p = der_bytes;
    EVP_PKEY *pkey = d2i_PUBKEY(NULL, &p, der_len);
    free(der_bytes);
    EVP_PKEY_CTX *ctx = pkey ? EVP_PKEY_CTX_new(pkey, NULL) : NULL;
    size_t out_len = 0;
    unsigned char *cipher = NULL;
    if (ctx && EVP_PKEY_encrypt_init(ctx) > 0 && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_OAEP_PADDING) > 0
            && EVP_PKEY_encrypt(ctx, NULL, &out_len, k->text, k->length) > 0) {
        cipher = malloc(out_len);
        if (EVP_PKEY_encrypt(ctx, cipher, &out_len, k->text, k->length) <= 0) out_len = 0;
    }
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(pkey);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) out_len);
    if (out_len) (*env)->SetByteArrayRegion(env, out, 0, (jsize) out_len, (jbyte *) cipher);
    free(cipher);
    return out;
}

JNIEXPORT void JNICALL Java_com_veltavio_secure_keypad_impl_NativeKeypad_DoEnter(JNIEnv *env, jobject self) {
    struct keypad *k = state(env, self);
    jbyteArray text = Java_com_veltavio_secure_keypad_impl_NativeKeypad_GetText(env, self, JNI_TRUE);
    int type = k->pin_length > 0 ? INPUT_PIN : INPUT_QWERTY;
    memset(k->text, 0, sizeof k->text);
    k->length = 0;
    call_listener(env, self, "OnEndInput", "([BI)V", text, type);
}

JNIEXPORT void JNICALL Java_com_veltavio_secure_keypad_impl_NativeKeypad_SetPinLength(JNIEnv *env, jobject self, jint length, jboolean qna) {
    state(env, self)->pin_length = length;
}

JNIEXPORT void JNICALL Java_com_veltavio_secure_keypad_impl_NativeKeypad_ResetValue(JNIEnv *env, jobject self) {
    struct keypad *k = state(env, self);
    memset(k->text, 0, sizeof k->text);
    k->length = 0;
}

JNIEXPORT void JNICALL Java_com_veltavio_secure_keypad_impl_NativeKeypad_TouchEvent(JNIEnv *env, jobject self, jint width, jint height, jint x, jint y) {
    struct keypad *k = state(env, self);
    int rows = int_field(env, self, "m_nKeyCountOfRows"), cols = int_field(env, self, "m_nKeyCountOfColumns");
    if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) return;
    int position = (y * rows / height) * cols + x * cols / width;
    jclass cls = (*env)->GetObjectClass(env, self);
    jobject key = (*env)->CallObjectMethod(env, self, (*env)->GetMethodID(env, cls, "GetKey", "(I)Lcom/veltavio/secure/keypad/type/Key;"), position);
    if ((*env)->ExceptionCheck(env) || !key) return;
    jclass key_cls = (*env)->GetObjectClass(env, key);
    jint code = (*env)->CallIntMethod(env, key, (*env)->GetMethodID(env, key_cls, "GetKey", "()I"));
    jboolean special = (*env)->CallBooleanMethod(env, key, (*env)->GetMethodID(env, key_cls, "IsSpecial", "()Z"));
    switch (code) {
    case KEY_ENTER:
        Java_com_veltavio_secure_keypad_impl_NativeKeypad_DoEnter(env, self);
        return;
    case KEY_CANCEL:
        call_listener(env, self, "OnCancel", "()V");
        return;
    case KEY_NONE:
        return;
    case KEY_BACKSPACE:
        if (k->length > 0) k->text[--k->length] = 0;
        break;
    default:
        if (!special) {
            if ((k->pin_length > 0 && k->length >= k->pin_length) || k->length >= MAX_TEXT - 1) return;
            k->text[k->length++] = (unsigned char) (*env)->CallByteMethod(env, key, (*env)->GetMethodID(env, key_cls, "GetValue", "()B"));
        }
    }
    call_listener(env, self, "OnPressedKey", "(ILcom/veltavio/secure/keypad/type/Key;I)V", k->length, key, position);
    if (!special && !(*env)->ExceptionCheck(env) && k->pin_length > 0 && k->length == k->pin_length)
        Java_com_veltavio_secure_keypad_impl_NativeKeypad_DoEnter(env, self);
}
