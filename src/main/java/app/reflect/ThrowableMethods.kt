/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection once, when the object
 * is first used. It keeps the method in a static field, which is null when no method matches.
 */
package app.reflect

import java.lang.reflect.Method

object ThrowableMethods {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val throwableMethods = Throwable::class.java.methods
        var t: Method? = null
        for (m in throwableMethods) {
            if (m.name == "addSuppressed") {
                // singleOrNull gives null unless there is exactly one parameter, so only the
                // one-Throwable overload can match.
                if (m.parameterTypes.singleOrNull() == Throwable::class.java) {
                    t = m
                    break
                }
            }
        }
        // Stays null if the loop found nothing, so callers must check before invoking.
        addSuppressedMethod = t
        for (m in throwableMethods) {
            if (m.name == "getSuppressed") {
                break
            }
        }
    }
}
