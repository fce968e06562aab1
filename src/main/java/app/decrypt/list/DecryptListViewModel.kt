package app.decrypt.list

import android.app.Application
import me.sign.core.domain.remote.fetch.api_docs.FetchDocsListForDecrypt
import app.keyrelease.ReleasedKeyStore
import me.sign.core.storage.PrefsManager
import app.viewmodel.BaseViewModel

/**
 * ViewModel for managing document decryption list.
 */
internal class DecryptListViewModel(
  private val prefsManager: PrefsManager,
  private val releasedKeysPrefs: ReleasedKeyStore,
  private val fetchDocsListForDecrypt: FetchDocsListForDecrypt,
  application: Application
) :
  BaseViewModel(application)
