/*
 * Reports the running version through a shared VersionGate chosen on first use:
 * ExtenderVersionGate when its class loads, otherwise FallbackVersionGate. isVersionAtLeast
 * creates and caches that instance, then compares its major and minor against a required version.
 * awaitClose is a separate helper that suspends a producer coroutine until its channel closes.
 */
package app.version

import app.channels.ChannelProducer
import app.channels.ProducerChannel
import app.credential.util.Logger2
import app.di.CloseAction
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class VersionGate() {

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) : this()

    abstract fun getVersion(): VersionInfo

    companion object {
        @Volatile
        @JvmField
        var instance: VersionGate? = null

        // Suspends until the producer's channel is closed, then runs onClose.
        @JvmStatic
        suspend fun awaitClose(producer: ChannelProducer, onClose: CloseAction) {
            // Only the producer's own coroutine may wait; any other caller fails with
            // IllegalStateException.
            check(coroutineContext[Job] === producer) { "awaitClose() can only be invoked from the producer context" }
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    (producer as ProducerChannel).invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                // Runs whether the wait ends by the channel closing or by cancellation.
                onClose.invoke()
            }
        }

        @JvmStatic
        fun isVersionAtLeast(versionInfo: VersionInfo): Boolean {
            // Double-checked locking on the class; the volatile field lets other threads see the
            // stored gate, so concurrent first calls do not both build one.
            val instance = instance ?: synchronized(VersionGate::class.java) {
                instance ?: run {
                    try {
                        ExtenderVersionGate()
                    } catch (e: NoClassDefFoundError) {
                        Logger2.log("ExtenderVersion")
                        FallbackVersionGate()
                    }.apply {
                        VersionGate.instance = this
                    }
                }
            }
            val currentVersion = instance.getVersion()

            val currentMajor = versionInfo.major
            val currentMinor = versionInfo.minor

            val activeMajor = currentVersion.major
            val activeMinor = currentVersion.minor
            // The currentMajor and currentMinor values hold the required version. Example:
            // required 2.5 with active 2.7 gives true, active 3.0 gives true by major, and active
            // 1.9 gives false.
            return if (activeMajor == currentMajor) activeMinor.compareTo(currentMinor) >= 0 else activeMajor.compareTo(currentMajor) >= 0
        }
    }
}
