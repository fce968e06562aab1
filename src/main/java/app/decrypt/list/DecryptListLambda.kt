package app.decrypt.list

import O2.a7_2
import app.user.UserPinCodeHolder
import fb.a_2
import me.sign.ui.documents.decrypt.DecryptListFragment
import kotlin.jvm.internal.Lambda

internal class DecryptListLambda(
    private val fragment: DecryptListFragment,
    private val kind: Int
) :
  Lambda<Any?>(0), () -> Any? {
  /**
   * kind 0 resolves UserPinCodeHolder from the fragment's scope; any other kind builds a_2 from
   * the fragment's viewModelStore.
   */
  override fun invoke(): Any? {
    return when (kind) {
      0 -> a7_2.a(fragment).a(null, UserPinCodeHolder::class, null)
      else -> a_2(fragment.viewModelStore, fragment)
    }
  }
}
