/*
 * Stand-in for ru.lissi.lccrypto.PBKDF2 of the native GOST library: the one member the app calls.
 * c(password, salt) derives a 32-byte GOST 28147-89 key with PBKDF2 over HMAC-Streebog-256.
 */
package ru.lissi.lccrypto;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public final class PBKDF2 {
    private static final int ITERATIONS = 2000;

    private PBKDF2() {
    }

    public static byte[] c(byte[] password, byte[] salt) {
        PBEParametersGenerator generator = new PKCS5S2ParametersGenerator(new GOST3411_2012_256Digest());
        generator.init(password, salt, ITERATIONS);
        return ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
    }
}
