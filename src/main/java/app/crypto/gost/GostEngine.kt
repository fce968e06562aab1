/*
 * Holds one instance of each native backend; the random source is an inline adapter from
 * NativeHandleOps onto LcCrypto's rnd_new, rnd_gen and rnd_delete calls.
 */
package app.crypto.gost

import app.crypto.GostHashBridge
import app.fensavia.FensaViaBridge
import app.fensavia.NativeBufferOps
import app.fensavia.NativeCipherEngine
import app.fensavia.NativeHandleOps
import app.gost.GostBridge
import app.support.MultiRoleComponent
import ru.lissi.lccrypto.LcCrypto
import timber.log.Timber

/**
 * The native GOST library behind its four interfaces: keys, signatures, PKCS#7 and CSR ([bridge]),
 * GOST 28147-89 ([cipher]), the 34.11 hashes ([bufferOps]) and the random source ([random]).
 */
class GostEngine {

    val bridge: FensaViaBridge = GostBridge(0)

    val cipher: NativeCipherEngine = MultiRoleComponent(0)

    val bufferOps: NativeBufferOps = GostHashBridge(0)

    val random: NativeHandleOps = object : NativeHandleOps {
        override fun parse(data: ByteArray?): Long =
            LcCrypto.rnd_new(data).also { Timber.d("[CRYPTO] rnd_new: $it") }

        // src is the rnd context handle and dest the byte count, as the log shows; a null result
        // logs its size as null.
        override fun slice(src: Long, dest: Long): ByteArray? =
            LcCrypto.rnd_gen(src, dest).also { Timber.d("[CRYPTO] rnd_gen(rnd_ctx=$src, n=$dest): ${it?.size}") }

        // rnd_delete reports nothing back, so release always counts as done.
        override fun getSize(dest: Long): Int {
            LcCrypto.rnd_delete(dest)
            Timber.d("[CRYPTO] rnd_delete(rnd_ctx=$dest)")
            return 0
        }
    }

    /**
     * Returns whatever cipher.getBlockSize gives for the handle.
     */
    fun releaseCipher(handle: Long): Int = cipher.getBlockSize(handle)

    /**
     * Goes through random.getSize, which deletes the rnd context and always returns 0.
     */
    fun releaseSignKey(rndContext: Long): Int = random.getSize(rndContext)
}
