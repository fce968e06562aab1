/*
 * Source of crypto-tool info for the settings screen; the only implementation shown always returns
 * null.
 */
package core

/**
 * Information about the crypto tool (SKZI) shown on the settings screen.
 */
interface SkziRepository {
    fun getSkziInfo(): SkziInfo?
}

/**
 * number is nullable even when an info object exists.
 */
data class SkziInfo(val number: String?)

/**
 * The GOST library the app loads reports no certified tool number, so the settings screen shows none.
 */
class LcCryptoSkziRepository : SkziRepository {
    override fun getSkziInfo(): SkziInfo? = null
}
