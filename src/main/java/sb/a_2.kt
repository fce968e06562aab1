/*
 * A zero-argument lambda that, when invoked, passes its stored values to b.b in the order e, d, c
 * and returns the result.
 */
package sb

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

/**
 * Resolve instance context
 */
class a_2(
  @JvmField val b: d_2,
  @JvmField val c: qb.a_2,
  @JvmField val d: KClass<*>,
  @JvmField val e: () -> Any?
) : Lambda<Any?>(0), () -> Any? {

  override fun invoke(): Any? {
    return b.b(e, d, c)
  }
}
