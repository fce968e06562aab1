/*
 * Builds a lookup log message from the text ub.a_2.a gives for c, plus d, with b choosing which
 * lookup stage is named.
 */
package sb

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

/**
 * Lookup log message
 */
class c_2(
  @JvmField val c: KClass<*>,
  @JvmField val d: qb.a_2,
  @JvmField val b: Int
) : Lambda<String>(0), () -> String {

  override fun invoke(): String {
    // Values 0 and 1 name injected parameters and scope source; any other value falls through to
    // other scopes.
    return when (b) {
      0 -> "- lookup? t:'"+ub.a_2.a(c)+"' - q:'$d' look in injected parameters"
      1 -> "- lookup? t:'"+ub.a_2.a(c)+"' - q:'$d' look at scope source"
      else -> "- lookup? t:'"+ub.a_2.a(c)+"' - q:'$d' look in other scopes"
    }
  }
}
