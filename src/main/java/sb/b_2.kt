/*
 * Supplies one of two fixed stack log messages, chosen by b; c and d are the prebuilt instances
 * for each.
 */
package sb

import kotlin.jvm.internal.Lambda

/**
 * Stack log message
 */
class b_2(arity: Int, @JvmField val b: Int) : Lambda<String>(arity), () -> String {

  override fun invoke(): String  {
    // Only 0 selects the remove message; any other value gives the clear message.
    return when (b) {
      0 -> "| remove parameters from stack"
      else -> "| clear parameter stack"
    }
  }

  companion object {
    @JvmField val c = b_2(0, 0)
    @JvmField val d = b_2(0, 1)
  }

}
