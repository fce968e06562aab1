/*
 * Maps server algorithm names to the three GOST R 34.10 key kinds.
 */
package app.crypto.gost

/**
 * GOST R 34.10 signature algorithm of a key: [algorithmName] as the server names it, [desc] as the
 * native sign call that serves it.
 */
enum class KeyAlgorithm(val algorithmName: String, val desc: String) {
    KC1("GOST R 34.10-2001", "gost3410_2001_sign"),
    KC2_256("GOST R 34.10-2012-256", "gost3410_2012_256_sign"),
    KC2_512("GOST R 34.10-2012-512", "gost3410_2012_512_sign");

    companion object {
        /**
         * E.g. "GOST R 34.10-2012-512" gives KC2_512, while "gost r 34.10-2001" or an empty string
         * gives KC2_256.
         */
        @JvmStatic
        fun fromAlgorithmName(signingAlgorithmStr: String): KeyAlgorithm {
            // The first algorithm whose name matches exactly wins; an unknown or differently cased
            // name falls back to GOST_34_10_2012_256.
            return KeyAlgorithm.values().firstOrNull { it.algorithmName == signingAlgorithmStr }
                ?: KeyAlgorithm.KC2_256
        }
    }
}
