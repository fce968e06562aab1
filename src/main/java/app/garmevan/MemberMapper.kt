package app.garmevan

import app.descriptors.Descriptor
import app.descriptors.MemberDescriptor

class MemberMapper(@JvmField val kind: Int) : (Any?) -> Any? {
  /**
   * Kind 0 returns the descriptor's overloadability; every other kind returns
   * BuiltinsCustomizer.original of the member.
   */
  override fun invoke(p1: Any?): Any? = when (kind) {
    0 -> {
      // Reads the customizer's static state; the value itself is unused.
      BuiltinsCustomizer.mode
      (p1 as Descriptor).overloadability
    }
    else -> BuiltinsCustomizer.original(p1 as MemberDescriptor)
  }
  companion object {
    @JvmField val INSTANCE = MemberMapper(0)
  }
}
