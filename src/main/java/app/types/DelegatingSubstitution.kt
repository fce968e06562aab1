/*
 * Substitution that wraps another S_2 and forwards a(), c(), e() and f() to it unchanged. b()
 * reports the allowsCaptured flag instead of asking the delegate. d() takes the delegate's result
 * and passes it through CaptureUtils.captureProjection.
 */
package app.types

import app.annotations.Annotations
import app.credential.util.CaptureUtils
import app.descriptors.ParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.S_2
import kotlin.reflect.jvm.internal.impl.types.Z_2
import kotlin.reflect.jvm.internal.impl.types.O_2
import kotlin.reflect.jvm.internal.impl.types.v_2

class DelegatingSubstitution(
    val delegate: S_2,
    val allowsCaptured: Boolean,
) : S_2() {
    override fun a(): Boolean = delegate.a()

    override fun b(): Boolean = allowsCaptured

    override fun c(annotations: Annotations) =
        delegate.c(annotations)

    override fun d(type: v_2): O_2? {
        val approximation = delegate.d(type)
        // A null result from the delegate stays null with no capture, and a descriptor that is not
        // a ParameterDescriptor is passed on as null.
        return approximation?.let { CaptureUtils.captureProjection(it, type.A().o() as? ParameterDescriptor) }
    }

    override fun e() = delegate.e()

    override fun f(topLevelType: v_2, position: Z_2): v_2? {
        return delegate.f(topLevelType, position)
    }
}
