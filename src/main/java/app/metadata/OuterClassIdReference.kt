/*
 * Singleton reference named outerClassId whose get casts the receiver to V6.b_2 and returns its
 * e(), throwing on any other receiver type.
 */
package app.metadata

import kotlin.jvm.internal.r_2
import kotlin.jvm.internal.x_2
import p6.f

object OuterClassIdReference : r_2() {
  override fun get(receiver: Any?) = (receiver as V6.b_2).e()

  override val name: String
    get() = "outerClassId"

  override fun getOwner(): f = x_2.a.b(V6.b_2::class.java)

  override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"
}
