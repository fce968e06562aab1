/* Stand-in for the native GOST library liblc_crypto_jni: it only loads, so that App's
 * System.loadLibrary("lc_crypto_jni") succeeds. The work is done in Java by ru.lissi.lccrypto.LcCrypto
 * (stubs/lccrypto/java), which hands it on to BouncyCastle. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
