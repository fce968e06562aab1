package gost

import android.app.Application
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.fensavia.ObjectIdentifiers
import android.content.Context
import me.sign.core.storage.PrefsManager
import org.junit.After
import org.junit.Before
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * GOST R 34.10-2012 (256) keys and signatures through the app's crypto layer (GostKeys, GostCrypto, its engine).
 * GostCrypto keeps its random seed in the app's prefs, which it gets from Koin; App, which starts Koin with the app's
 * modules, is not in the build yet, so the test provides the prefs the way the app's module does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GostKeysTest {
    @Before
    fun koin() {
        val context = RuntimeEnvironment.getApplication()
        startKoin {
            modules(module { single { PrefsManager(context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)) } })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aNewKeySignsAndOnlyTheSignedDataVerifies() {
        val data = "document".toByteArray()
        val pair = GostKeys.createKeyPair(KeyAlgorithm.KC2_256, data)
        val bridge = GostCrypto.engine.bridge
        val params = bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256)
        val digest = GostCrypto.hash256FromBytes(data).value

        assertEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), digest, pair.getSignature()))
        val other = GostCrypto.hash256FromBytes("other".toByteArray()).value
        assertNotEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), other, pair.getSignature()))

        // Signing again with the kept private key, as the request envelope does, gives a signature the same key checks.
        val again = GostKeys.sign(KeyAlgorithm.KC2_256, pair.getPrivateKey()!!, data)
        assertEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), digest, again.getSignature()))
    }
}
