/*
 * A null message falls back to the class name, e.g. "IOException"; an empty message is returned
 * empty.
 */
package app.credential.util

/**
 * The text shown for an error that has no server response: its message, or its class name when it
 * has none.
 */
object ErrorMessages {
    @JvmStatic
    fun messageOf(error: Throwable): String = error.message ?: error.javaClass.simpleName
}
