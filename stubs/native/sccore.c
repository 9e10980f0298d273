/*
 * Stand-in for libsccore, the native side of com.VeltaVio.safecon.util.MCertUtil.execute(query)
 * (the phone has the real library; this machine has none). It answers the two queries the app
 * sends it:
 *  - sccore.getAID: the AID of the app's applet on the USIM, as hex;
 *  - sccore.getUFIN: the id the app opens the USIM manager's session with, made from the
 *    calling app's package name (upper-case hex of the first 8 bytes of its SHA-256).
 * Other queries answer null.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <openssl/evp.h>

#define APPLET_AID "F0534146454341524431"

JNIEXPORT jstring JNICALL Java_com_VeltaVio_safecon_util_MCertUtil_execute(JNIEnv *env, jobject self, jstring query) {
    if (!query) return NULL;
    const char *q = (*env)->GetStringUTFChars(env, query, NULL);
    jstring out = NULL;
    if (!strcmp(q, "sccore.getAID")) {
        out = (*env)->NewStringUTF(env, APPLET_AID);
    } else if (!strcmp(q, "sccore.getUFIN")) {
        /* this.cert._ctx.getPackageName() */
        jobject cert = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "cert", "Lcom/WelriDex/cert/MCert;"));
        jobject ctx = (*env)->GetObjectField(env, cert, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, cert), "_ctx", "Landroid/content/Context;"));
        jstring pkg = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx), "getPackageName", "()Ljava/lang/String;"));
        const char *p = (*env)->GetStringUTFChars(env, pkg, NULL);
        unsigned char digest[32];
        char hex[17];
        EVP_Digest(p, strlen(p), digest, NULL, EVP_sha256(), NULL);
        for (int i = 0; i < 8; i++) sprintf(hex + 2 * i, "%02X", digest[i]);
        (*env)->ReleaseStringUTFChars(env, pkg, p);
        out = (*env)->NewStringUTF(env, hex);
    }
    (*env)->ReleaseStringUTFChars(env, query, q);
    return out;
}
