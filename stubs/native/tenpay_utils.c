/* Stand-in for the one-click pay SDK's native library libtenpay_utils (not the real one): the
 * native methods of com.gardatec.android.jni.Encrypt. encrypt_des enciphers the bytes with DES
 * (ECB, PKCS5 padding) under the key that mode selects and leaves upper-case hex text in field a;
 * decrypt_des reads such hex text and leaves the plain bytes in field b. A failure leaves the field
 * null and returns false. The cipher itself is the platform's (javax.crypto). */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const char HEX[] = "0123456789ABCDEF";

/* The 8 key bytes for a mode: "TP" and the mode as six digits. */
static jobject des_key(JNIEnv *env, jint mode) {
    char key[9];
    snprintf(key, sizeof key, "TP%06d", (int) (mode % 1000000));
    jbyteArray bytes = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, bytes, 0, 8, (const jbyte *) key);
    jclass spec = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID init = (*env)->GetMethodID(env, spec, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, spec, init, bytes, (*env)->NewStringUTF(env, "DES"));
}

/* DES over data: opmode 1 enciphers, 2 deciphers. NULL with the exception cleared on failure. */
static jbyteArray des(JNIEnv *env, jint opmode, jint mode, jbyteArray data) {
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, cipherClass, "getInstance",
            "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass, getInstance,
            (*env)->NewStringUTF(env, "DES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) goto failed;
    jmethodID init = (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V");
    (*env)->CallVoidMethod(env, cipher, init, opmode, des_key(env, mode));
    if ((*env)->ExceptionCheck(env)) goto failed;
    jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, cipher, doFinal, data);
    if ((*env)->ExceptionCheck(env)) goto failed;
    return out;
failed:
    (*env)->ExceptionClear(env);
    return NULL;
}

static void set_field(JNIEnv *env, jobject self, const char *name, jbyteArray value) {
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, name, "[B"), value);
}

JNIEXPORT jboolean JNICALL Java_com_gardatec_android_jni_Encrypt_encrypt_1des(JNIEnv *env, jobject self,
        jint mode, jbyteArray data) {
    jbyteArray cipherBytes = des(env, 1, mode, data);
    if (cipherBytes == NULL) {
        set_field(env, self, "a", NULL);
        return JNI_FALSE;
    }
    jsize n = (*env)->GetArrayLength(env, cipherBytes);
    jbyte *in = (*env)->GetByteArrayElements(env, cipherBytes, NULL);
    jbyteArray text = (*env)->NewByteArray(env, 2 * n);
    jbyte *out = (*env)->GetByteArrayElements(env, text, NULL);
    for (jsize i = 0; i < n; i++) {
        out[2 * i] = HEX[((unsigned char) in[i]) >> 4];
        out[2 * i + 1] = HEX[((unsigned char) in[i]) & 15];
    }
    (*env)->ReleaseByteArrayElements(env, text, out, 0);
    (*env)->ReleaseByteArrayElements(env, cipherBytes, in, JNI_ABORT);
    set_field(env, self, "a", text);
    return JNI_TRUE;
}

static int hex_value(jbyte c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_gardatec_android_jni_Encrypt_decrypt_1des(JNIEnv *env, jobject self,
        jint mode, jbyteArray data) {
    jsize n = (*env)->GetArrayLength(env, data);
    set_field(env, self, "b", NULL);
    if (n % 2 != 0) return JNI_FALSE;
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray cipherBytes = (*env)->NewByteArray(env, n / 2);
    jbyte *out = (*env)->GetByteArrayElements(env, cipherBytes, NULL);
    int bad = 0;
    for (jsize i = 0; i < n / 2 && !bad; i++) {
        int hi = hex_value(in[2 * i]), lo = hex_value(in[2 * i + 1]);
        bad = hi < 0 || lo < 0;
        out[i] = (jbyte) ((hi << 4) | lo);
    }
    (*env)->ReleaseByteArrayElements(env, cipherBytes, out, 0);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    if (bad) return JNI_FALSE;
    jbyteArray plain = des(env, 2, mode, cipherBytes);
    if (plain == NULL) return JNI_FALSE;
    set_field(env, self, "b", plain);
    return JNI_TRUE;
}
