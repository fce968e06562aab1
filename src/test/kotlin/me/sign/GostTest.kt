/*
 * Checks that a key pair made from the data verifies for that data's digest only, and that a later
 * signature from the kept private key verifies under the same public key. Verification calls the
 * engine's bridge directly, using the paramset named by the 256-bit identifier.
 */
package me.sign

import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.fensavia.ObjectIdentifiers
import gost.GostKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/**
 * GOST R 34.10-2012 (256) keys and signatures through the app's crypto layer (GostKeys, GostCrypto, its engine),
 * which keeps its random seed in the app's prefs from the app's own Koin.
 */
class GostTest : AppTest() {
    @Test
    fun aNewKeySignsAndOnlyTheSignedDataVerifies() {
        val data = "document".toByteArray()
        val pair = GostKeys.createKeyPair(KeyAlgorithm.KC2_256, data)
        val bridge = GostCrypto.engine.bridge
        val params = bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256)
        val digest = GostCrypto.hash256FromBytes(data).value

        // The test takes 0 from verify2012_256 as a match and any other value as a mismatch.
        assertEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), digest, pair.getSignature()))
        val other = GostCrypto.hash256FromBytes("other".toByteArray()).value
        assertNotEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), other, pair.getSignature()))

        // Signing again with the kept private key, as the request envelope does, gives a signature the same key checks.
        val again = GostKeys.sign(KeyAlgorithm.KC2_256, pair.getPrivateKey()!!, data)
        assertEquals(0, bridge.verify2012_256(params, pair.getPublicKey(), digest, again.getSignature()))
    }
}
