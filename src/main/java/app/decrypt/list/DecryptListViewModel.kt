package app.decrypt.list

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.certificate2.DecryptLauncher
import app.documents.EncryptedFragmentDependencies
import app.keyrelease.ReleasedKeyStore
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.core.storage.PrefsManager
import app.viewmodel.BaseViewModel
import me.sign.ui.MainActivity
import me.sign.ui.notificationapp.NotificationFragment

/**
 * ViewModel for managing document decryption list.
 */
class DecryptListViewModel(
  val prefsManager: PrefsManager,
  val releasedKeysRepository: ReleasedKeyStore,
  val docsRepository: EncryptedFragmentDependencies,
  application: Application
) :
  BaseViewModel(application) {

  /** Opens the encrypted document screen for [document], with the key it was encrypted for. */
  fun openDocument(document: DocForDecryptResponse) {
    MainActivity.instance?.supportFragmentManager?.let { DecryptLauncher.open(it, document, document.keyId, false) }
  }

  /** The alarm icon opens the notifications screen. */
  fun openAlarm(activity: FragmentActivity) {
    activity.supportFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
      .replace(R.id.container, NotificationFragment())
      .addToBackStack(null)
      .commit()
  }
}
