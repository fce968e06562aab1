/*
 * Acts as a one-argument function returning Unit. Kind 0, used by throwableHandler, casts its
 * argument to Throwable and throws ClassCastException for anything else. Other kinds ignore the
 * argument.
 */
package app.functions

import kotlin.jvm.internal.Lambda

class UnitFunction1(arity: Int, @JvmField val kind: Int) : Lambda<Unit>(arity), (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> p1 as Throwable
            else -> {}
        }
    }

    companion object {
        @JvmField
        val throwableHandler = UnitFunction1(1, 0)

        @JvmField
        val anyHandler = UnitFunction1(1, 1)
    }
}
