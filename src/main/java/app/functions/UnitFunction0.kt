/*
 * Acts as a function of no arguments that does nothing, and INSTANCE gives one shared copy.
 */
package app.functions

import kotlin.jvm.internal.Lambda

class UnitFunction0(arity: Int) : Lambda<Unit>(arity), () -> Unit {
    override fun invoke() = Unit

    companion object {
        @JvmField
        val INSTANCE = UnitFunction0(0)
    }
}
