/*
 * Wraps a z_2 delegate and rebuilds replacement types. In c, the value from replacement.X() is
 * returned untouched unless W_2.f or W_2.e holds for it. Otherwise it gets j0_4(false), and it is
 * rewrapped in DelegatingSimpleType only when W_2.f held. For a q_2 value, the b and c parts each
 * go through that step separately, and the two results are joined through c_2.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.W_2
import kotlin.reflect.jvm.internal.impl.types.Y_2
import kotlin.reflect.jvm.internal.impl.types.c_2
import kotlin.reflect.jvm.internal.impl.types.k_2
import kotlin.reflect.jvm.internal.impl.types.n_2
import kotlin.reflect.jvm.internal.impl.types.q_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import kotlin.reflect.jvm.internal.impl.types.z_2

class DelegatingSimpleType(val delegate: z_2) : n_2(), k_2 {
    override fun z0(): z_2 = delegate
    override fun G(): Boolean = false
    override fun H0(newDelegate: z_2): n_2 = DelegatingSimpleType(newDelegate)

    override fun c(replacement: v_2): Y_2 {
        val original = replacement.X()
        if (!W_2.f(original) && !W_2.e(original)) {
            return original
        }
        return if (original is z_2) {
            val delegatingType = original.j0_4(false)
            if (W_2.f(original)) DelegatingSimpleType(delegatingType)
            else delegatingType
        } else {
            // Only z_2 and q_2 values reach the rebuild, so anything else that passed the W_2
            // checks throws here.
            if (original !is q_2) {
                throw IllegalStateException("Incorrect type: $original")
            }
            val dayDelegatingType = original.b
            val newDayType = dayDelegatingType.j0_4(false)
                .let { if (W_2.f(dayDelegatingType)) DelegatingSimpleType(it) else it }
            val nightDelegatingType = original.c
            val newNightType = nightDelegatingType.j0_4(false)
                .let { if (W_2.f(nightDelegatingType)) DelegatingSimpleType(it) else it }
            c_2.G(c_2.f(newDayType, newNightType), c_2.g(original))
        }
    }

    override fun h(): Boolean = true
    override fun i0(newAttributes: G_2): Y_2 = DelegatingSimpleType(delegate.n0_3(newAttributes))
    /**
     * With true the wrapper is dropped and the delegate's own result is returned; with false this
     * same instance is kept.
     */
    override fun j0_4(nullable: Boolean): z_2 = if (nullable) delegate.j0_4(true) else this
    override fun n0_3(newAttributes: G_2): z_2 = DelegatingSimpleType(delegate.n0_3(newAttributes))
}
