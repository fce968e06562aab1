/*
 * Checks a certificate against certificate revocation lists. Each CRL is downloaded from a URL in
 * turn, its signature is verified with the issuer's public key through the GOST engine's bridge,
 * its validity window is checked, and the certificate is looked up in it. The result is an Int: 0,
 * or one of the RESULT_ constants in the companion. verifySignature runs the same signature check
 * on a certificate instead of a CRL. Loading the class also registers two built-in certificate
 * entries with TrustedCertificates.
 */
package app.security.trust

import app.auth.SessionDependencies

import app.collections.TrustedCertificates
import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import app.crypto.gost.GostEngine
import app.fensavia.ObjectIdentifiers
import app.user.UserPrefsRepository
import io.sentry.Sentry
import java.io.ByteArrayInputStream
import java.net.URL
import java.security.cert.CertificateException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509CRL
import java.security.cert.X509Certificate
import timber.log.Timber

/**
 * Проверка сертификата на CRL.
 */
class CrlChecker(
    val userPrefs: UserPrefsRepository,
    val fetchCertificateChain: SessionDependencies,
    private val signMeCrypto: GostEngine,
) {

    /**
     * Returns 0 when urls is empty or the first CRL that loads without an exception passes every
     * check. It returns RESULT_BAD_SIGNATURE, RESULT_EXPIRED or RESULT_REVOKED as soon as a CRL
     * fails the matching check, and RESULT_UNKNOWN when every URL threw. Both Base64 inputs are
     * decoded and the certificate is parsed before the loop, so a malformed reqSn fails the whole
     * call rather than one URL.
     */
    @Throws(CertificateException::class)
    fun checkCrlRevocation(reqSn: String, reqIssuerS: String, urls: List<String>): Int {
        // Set to 1 only after a CRL passes every check, and it stays 0 if every URL throws.
        var isCrlValid = 0

        val cf = CertificateFactory.getInstance("X.509")
        val inIssuer = Base64Codec.decode(reqIssuerS)
        val inSignature = Base64Codec.decode(reqSn)
        val cert = cf.generateCertificate(ByteArrayInputStream(inSignature)) as X509Certificate

        for (u in urls) {
            try {
                val url = URL(u);
                // use closes the stream on every exit. Because use is inline, the returns inside
                // the lambda leave checkCrlRevocation itself, not just the lambda.
                url.openStream().use { inputStream ->
                    val crl = cf.generateCRL(inputStream) as X509CRL

                    // The key comes from the issuer certificate in reqIssuerS, so a CRL signed by
                    // any other key yields RESULT_BAD_SIGNATURE.
                    val digest = signMeCrypto.bridge.certificatePublicKey(inIssuer)

                    // Hashes the CRL's tbsCertList with the 256-bit GOST hash and checks
                    // crl.signature over that hash. A bridge result of 0 counts as valid; anything
                    // else is a bad signature.
                    val signVal = signMeCrypto.bridge.verify2012_256(
                        signMeCrypto.bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256),
                        digest, GostCrypto.hash256FromBytes(crl.tbsCertList).value, crl.signature)

                    if (signVal != 0) {
                        return RESULT_BAD_SIGNATURE
                    }

                    val epoch = System.currentTimeMillis()
                    // Allows 120 000 ms, two minutes, of clock difference before thisUpdate and
                    // none after nextUpdate. With thisUpdate at T, a clock at T minus 1 minute
                    // passes, while T minus 3 minutes returns RESULT_EXPIRED. A CRL without
                    // nextUpdate gives null here, and the dereference throws into the catch below,
                    // which moves on to the next URL.
                    if (epoch < crl.thisUpdate.time - 120_000 || epoch > crl.nextUpdate.time) {
                        return RESULT_EXPIRED
                    }

                    if (crl.isRevoked(cert)) {
                        return RESULT_REVOKED
                    }
                    isCrlValid = 1
                }
                // первый действительный CRL без отзыва завершает проверку
                break
            } catch (e: Exception) {
                // Any exception for one URL is logged and sent to Sentry. This includes a
                // malformed URL, a network error or an unparsable CRL. The loop then tries the
                // next URL, because the break above is skipped.
                Timber.tag("CRLe").e("$e")
                Sentry.captureException(e)
            }
        }

        // This point is reached only when no check returned early. An empty list gives 0, and a
        // non-empty list where every URL threw gives RESULT_UNKNOWN.
        if (urls.size > 0 && isCrlValid == 0) {
            return RESULT_UNKNOWN
        }

        return 0
    }

    /**
     * Checks that cert was signed with the public key of the issuer certificate in inIssuer. It
     * hashes tbsCertificate the same way checkCrlRevocation hashes a CRL, and returns true only
     * when the bridge returns 0.
     */
    @Throws(CertificateEncodingException::class)
    fun verifySignature(cert: X509Certificate, inIssuer: ByteArray): Boolean {
        val digest = signMeCrypto.bridge.certificatePublicKey(inIssuer)

        return signMeCrypto.bridge.verify2012_256(
            signMeCrypto.bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256),
            digest, GostCrypto.hash256FromBytes(cert.tbsCertificate).value, cert.signature) == 0
    }

    companion object {
        // выполняется один раз при загрузке класса
        init {
            // Registers two pairs, each a hex string and a Base64 certificate string, with
            // TrustedCertificates. This runs once, when the companion is first initialised, not on
            // each construction of CrlChecker.
            TrustedCertificates.register(
                Pair(
                    "A05F0BC203316AD051C44CDD9326C7180F507839",
                    "MIIFLzCCBNqgAwIBAgIJAPCeRAN8CHCcMAwGCCqFAwcBAQMCBQAwgdMxFDASBgNVBAMMC9Ce0J7QniDQodCcMQswIUEYVRGONzRMOMAqLVbJJ1UOZVoRMogh7AZvKRTt2U2DzuH10CPVyFNSAEUXN7CPSbeB6EhVneBT4MaAgzZqHQ7iCUOKUZHPOIkItLY91XaNv9FV2WwZwqRL3XcZsNE9UYG/4ZGi3OOyVIY8BbM2NVQDHILSV4DRGfzC4D0AxaRjCKWp0SjqIXMZPtZziFQuGUTZNDIsHzr6KvciBYC4NoHPESEFDCrQEcOQOeMCHds5FxQ2Alr4TPIcFM3FJHDpIPCpDFT3TOHrSMqLEVBaXZKnBAD7RKQoDMmmldNrKMHARfMPCOURA6Hp9D6FozPHqcXpPChlOQEEZQSAAvMAUZWcVPiNS5FKKRtSEhpo4WMbTAYz2K4NbmT93LFMcPZHFQAIA8HMYtfL8YiMykIX5IdDuvVbTN4zUUYIGALCIWaUiOH01RgLz3KV8IbEnzGJ7BdQjQT1XSB/9ZRo0MCgWTH0WlK8OPYVAEHPR2FOJohL5P3PbaMaINIl9JazNYHWVmHpjRAzDBZGKPSbUqj1DqnhIJZ5BvVTABYFEUgJGrAZWkYBQnp7CvG2Pmy2PLYyJMBqVvQPGnCEQrHCBALbNwMXFqVXRkGuWQXYTzMJPfGMGoOUAeVBIMBUWjB8BJxF6RelCD+byzN51yY42ZNCJ8Q3T0Ao8dtPJBJ1de4ON+mDi/2GEscaLrENCfBwe0q2inckrVMZ0ikrsrGKAYACxGTWOhCUBVRAWd1YKIBMHLY/OsXPTM0CO0OgFkGGPDI1Tv206FwDpqAc8I3+xL9HYd6RoLGCAXzJM5IiPwZRKDLefm8FKHsackkD581GtS/ip21Rsa7EsdoKjFMIqQYCZHINHGMjTlHKUGLYHYqTwfBb9F9x5CFDpRUHATjOU8IWHoPQLbQuLMPbLjIVGIyVShn3OPSqHdOAgZP+8AWCemJj9LWhRNZZKzKAGMbFVCDs6F2JcrP26JDAyXEyQY5ND1OESRyw9XaTgEJL6UJHaDC68V7GzeJ36JpJzKDMh5LYZpBNCWFIqX84JJsbOUDAKwJNLKdHE3Bf5J8MtlGQlpRgZDeuTzIWBlYZXUVIKGLkYJb7IOD2JLn8XSstJMZGOhedoMZThRLAPSGWBdieOLa1VLOgPXZCDSExMAC5RXCnCViUI3KjXiAIXbDOMjYPNpRYPBZIArWSYUvQE9NtFdZQMOFaezUTJEgOW5TnQHX2PVJ4WLdYxrQe3DhDdATRo1ZaZR0jkXDGE8Qs7ZNEkiJM3KQMzCL2AVAsWaQ3HL/Sc9SJ3A3Tr3JF6WYDgZW13Y9Lr4D3WTH67I6KtWQ/2FkLbpC44IBtwidEkFJTFLUe2CFPbYE+3GDJndQ+4ZCOwjYN8X/NjsBJ2BrLhCCOcvN73A4QdsTMLRPgUIPu6CIZkWHS5VoScvG3GtZlurtHNcDh3MWuTWG3DFQ5EmFUPrFu6QBlSNG0SWA2PePpUiEBBqAVVI7TPnoe7QNQlbJO0QstcsfEcBNCOQXdH3MBLZXs1GEEfEPX0XaBiHH4LaJYhiNjAsJXQGTJTxJNBIxTGsbOQ5SfMKQUEbAerNUxkWNzBWWFNfWZWkNVCeWILBDEKNTn10382XDGkrOaQT+MXZKRqm2wOnB2a8OtKpaI4sMWRlcnWjtCfaFztxVqKIYihzDqQWqmVElbs7St1KoZZ2B="
                ), Pair(
                    "FFC2BAD29AB2F33CC2C33A07EE3C2C15CF97AAD8",
                    "MIIFRjCCBPGgAwIBAgIUdCM4oj1OrH3RRj/fior7yg2Z8BMwDAYIKoUDBwEBAwIFADCB0zEUMBIGA1UEAwwL0J7QntIvNPXv3MhaPrDDMnBJZXJZDxEMEXnbBqWACIHLPBW5UaHRdx1f2HjNixXH3WkIyeUkOKErWeXPFPWKLLcWrWU+7UZGdnDt8MWsJrTdWbNUJYtSWeYc6DcBt9AM0HWTcPC53QCFkuU52Nim5G/SpJ8Kysay0KCoTGAlCJXbZbDYDZTHWQdWtuRr8J9a6PDJuNVEEUCAEJfTT6TLOh6tVHX9MfF0SEC8TRr2CJrfOjUNNgUAD0JGLZGJBfm3QLt7XPTnUmSpSkeVBrGrIrI0QSJtOcBtJyxBSjShNsXvHAQwCnBeKkBI7dKTCUEKD7XLIpcG0X2BgkEeHAFb0CaoEyHBAgAPRZOLLvVBXVqnUxSVYIINWYK5IjWPnb3t1XcReqRD2SpSeiFrWJPxHpXIWKZYJFvUqZW+0WAOniEh7GThFaWrMvWNVTlBCdVv0HmXo8OJ1MUTnNI58MGEmuC96Rvj6L/ZlZ0Auitr8LJwWNHvEQVpDpBGUZXNNYdEkvGm0Q8e6WBGyFPTIUODQGmKS5RGAb8rNRW1FnQ3HFO5DJf6ZUkdNePHYtUDV4DXAAIFOwq9SWb8LUBgJqFtNlPvRpfkqOGIJRAYYQLYXwusaRUJBuSTRcvydVBOXRJABrSPAMDVZuOMk+L36Xi+OU1/SIPzXvWibJNNdemcwJ4ZCKhHeIfg4ewaeGcBfvxZLpfiucT6098FmEUx+qkZnzsV1PSVr9MNUdBmhwCWMOZEW1YeRjTY/wOTHOZONg0TJIZiHSBWDY6LJMCTVFEpPg7uCqUrAD7s8wDdQnbhhSUZMQHYKZKVSD4aLHGFPBPHAQqZQLGiTd3zVnVcQN0m8kFlAbocuCMWhYJDrFSTOSYOHGGxDiIKOBJEWThRfaMz0N3c1ZZYnUPNZIiKX9LCNkNFFpDbATMpDwMQOWhQLvg3RQZpNnCAvWM+3OVSolDo5TMcUOXXXhYPZLdTUBJv1M1LauM60BJAwZOaAI1JI9FDXUts8CjZcZDT1HTMgSG18E6RimV18MuNhOLNq1SAWfYALRIUdX96KMweRPCOSyNDTPzSY0Dq4E9RawANvtIfIQunDjQKDcYPABPDSREjQBe3WIQ7YUz2NCwgYORXNczceIFIgLOFGOAPEfdqLLz4CODbGDCGbYG7jg7TzH2FAd/tzgk3vr9T1ADcFvBNXS1KJNMXBsFLNDzCZ4TmFAXUJYUkWETTHG4DSDWkNRMCyoAKUnWZTPQEqauxleqHAMBg0GsFc9PJZNTjNdsTQeY8ZSOMPQXWqoV33WTMyyM18GafGP6twqcKv1Vs7HTDekCy4MQCoEI20HgKmzVN8Qlz8EnBquO44Q/Av8B23GsZnNYQh5DbQF4ouEDUy5Y37U1AikZL0L7ObaH75RRQb6UP0TyLaAP5FTZI8AURcwRP0LAcVJKw0UBPifNR6VXKhLDOCPVnEreZkqbJ0WAFcG8jCwFcRyh7JUfZ5EACrX9uGoxeAnkwKzVzHlVogNFdrvCbDRfYigQs4YbKdLERu1OzER9buVTNW3Fb0EEUubPJ4NLQoBR8KXOeFgQ4KX6QX1PoWMVGILOcYIQRNoVRIQDHQTkCTogCV0SvUgQKBlofxVIOTDOEDfCIM6LEqmxzjez0eTN2kj5p5rH2c4j5KLmMYz8A9PlwrASklzc3sAPDC+exQ8wMEGrKxeZTI2i3o+j3HLF0ixtfUbFWHV=="
                )
            )
        }

        /**
         * These are the nonzero result codes of checkCrlRevocation; 0, meaning no revocation was
         * found, has no constant.
         */
        const val RESULT_UNKNOWN = 1
        const val RESULT_BAD_SIGNATURE = 2
        const val RESULT_EXPIRED = 3
        const val RESULT_REVOKED = 4
    }
}
