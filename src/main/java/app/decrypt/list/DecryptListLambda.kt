package app.decrypt.list

import app.user.UserPinCodeHolder
import me.sign.ui.documents.decrypt.DecryptListFragment
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ViewModelOwner

internal class DecryptListLambda(
    private val fragment: DecryptListFragment,
    private val kind: Int
) :
  Lambda<Any?>(0), () -> Any? {
  /**
   * kind 0 resolves UserPinCodeHolder from the fragment's scope; any other kind builds a ViewModelOwner from
   * the fragment's viewModelStore.
   */
  override fun invoke(): Any? {
    return when (kind) {
      0 -> fragment.getDefaultScope().get<UserPinCodeHolder>(UserPinCodeHolder::class, null, null)
      else -> ViewModelOwner(fragment.viewModelStore, fragment)
    }
  }
}
