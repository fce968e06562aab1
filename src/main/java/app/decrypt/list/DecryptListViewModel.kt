package app.decrypt.list

import android.app.Application
import app.documents.FetchDocsListForDecrypt
import app.keyrelease.ReleasedKeyStore
import app.user.PrefsStore
import app.viewmodel.BaseViewModel

/**
 * ViewModel for managing document decryption list.
 */
internal class DecryptListViewModel(
  private val prefsManager: PrefsStore,
  private val releasedKeysPrefs: ReleasedKeyStore,
  private val fetchDocsListForDecrypt: FetchDocsListForDecrypt,
  application: Application
) :
  BaseViewModel(application)
