package core

/**
 * Information about the crypto tool (SKZI) shown on the settings screen.
 */
interface SkziRepository {
    fun getSkziInfo(): SkziInfo?
}

data class SkziInfo(val number: String?)
