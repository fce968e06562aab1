/*
 * Acts as a predicate over Y_2 values by testing the owner reached through A().o(). Mode 0 accepts
 * only a PasswordSetBinding whose parent() is a PasswordForgotBinding; the other mode accepts
 * either binding type.
 */
package filter

import binding.PasswordForgotBinding
import binding.PasswordSetBinding
import kotlin.reflect.jvm.internal.impl.types.Y_2

/**
 * Проверяет владельца типа; режим выбирает один из двух вариантов проверки.
 */
class DeclarationFilter(private val mode: Int) : (Y_2) -> Boolean {
    override fun invoke(declaration: Y_2): Boolean {
        // Every mode other than 0, not just 1, takes the else branch. A null owner gives false in
        // both branches.
        when (mode) {
            0 -> {
                val owner = declaration.A().o()
                return owner != null && (owner is PasswordSetBinding) && owner.parent() is PasswordForgotBinding
            }
            else -> {
                val owner = declaration.A().o()
                return owner != null && (owner is PasswordForgotBinding || owner is PasswordSetBinding)
            }
        }
    }

    companion object {
        @JvmField
        val propertyFilter = DeclarationFilter(0)

        @JvmField
        val functionFilter = DeclarationFilter(1)
    }
}
