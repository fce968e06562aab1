/*
 * Holds the repositories and fetchers that DocumentFlowHandler and CallbackDispatcher read, and
 * turns failures into UI messages.
 */
package sign.flow

import android.app.Application
import app.auth.certstore.AuthCertificateStore
import app.credential.util.ObservableUtils
import app.documents.DocumentsFetcher
import app.addressbook.ErrorNoContacts
import app.error.ShowMessageEvent
import app.error.ShowStringResMessage
import app.settings.ApiPrefsBundle
import app.settings.ApiPrefsHolder
import me.sign.core.domain.remote.fetch.ResponseError
import app.dependencies2.ApiUserPrefsCopy
import app.user.FileStorageStore
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import retrofit2.HttpException
import app.sync2.FetchStatusRepository
import app.storage.FileCacheManager
import app.viewmodel.BaseViewModel

class DocumentsViewModel(
    val userPrefs: UserPrefsRepository,
    val appPrefs: PrefsManager,
    val fetchDocuments: DocumentsFetcher,
    val fetchChangeDocumentTrackStatus: ApiPrefsHolder,
    val fetchSignHistory: ApiPrefsBundle,
    val fetchNotificationData: ApiUserPrefsCopy,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val fileStorageManager: FileCacheManager,
    val storagePrefs: FileStorageStore,
    val authCertificatePrefs: AuthCertificateStore,
    application: Application
) : BaseViewModel(application) {
    /**
     * HTTP errors show a string resource from the parsed response, or the unknown error when there
     * is no response. Other errors show their message text. ErrorNoContacts returns early,
     * skipping both the message and the base handler.
     */
    override fun handleOnError(error: Throwable) {
        if (error is HttpException) {
            val response = error.response()
            val responseError = if (response != null) {
                ResponseError.fromResponse(response)
            } else {
                ResponseError.unknown()
            }
            getState().postEventAsync(ShowStringResMessage(responseError.stringRes))
        } else if (error !is ErrorNoContacts) {
            getState().postEventAsync(ShowMessageEvent(ObservableUtils.message(error)))
        } else {
            return
        }
        // Every error except ErrorNoContacts also reaches BaseViewModel's handling, after its
        // message is posted.
        super.handleOnError(error)
    }
}
