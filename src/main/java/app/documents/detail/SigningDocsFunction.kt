/*
 * Builds the next Single in the signing flow from DocumentDetailPresenter. Mode 0 ignores its
 * argument, marks the upload state as signing and signs the presenter's ready documents with the
 * released key id. Any other mode uploads the given list with the active user's qrCode. Both
 * Singles are deferred, so the work starts only on subscription, and each result goes to
 * PresenterFunction: kind 11 after signing, kind 10 after upload.
 */
package app.documents.detail

import io.reactivex.rxjava3.core.Single
import app.documents.detail.DetailCallback as PresenterFunction
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import app.documents.DocumentsUploadFunction
import app.signing.SigningDocsSource

class SigningDocsFunction(
    private val presenter: DocumentDetailPresenter,
    private val releasedKeyId: Int,
    private val mode: Int,
) :
    Function1<List<*>, Any> {
    override fun invoke(p1: List<*>): Any {
        return when (mode) {
            0 -> {
                // The view is switched to signing and loading while invoke runs, before anything
                // subscribes to the returned Single.
                val state = DocumentState.SIGNING
                presenter.uploadState = state
                (presenter.view as DocumentsDetailFragment?)?.updateSignState(state)
                (presenter.view as DocumentsDetailFragment?)?.setLoadingState(true)
                presenter.isLoading = false
                val documents = presenter.docsReadyForSign
                val useCase = presenter.signFilesUseCase
                Single.defer { SigningDocsSource(documents, useCase, releasedKeyId, 8).call() }.doOnSuccess {
                    PresenterFunction(presenter, 11)(it)
                }
            }
            else -> {
                // These presenter fields and the active user are read when invoke runs, not at
                // subscription, so requireActiveUser is called at that point.
                val fetchSendSignedFile = presenter.fetchSendSignedFile
                val userDetails = presenter.userPrefs.requireActiveUser()
                Single.defer {
                        DocumentsUploadFunction(
                            p1,
                            userDetails.qrCode,
                            releasedKeyId,
                            fetchSendSignedFile,
                            0,
                        ).call()
                }.doOnSuccess {
                    PresenterFunction(presenter, 10)(it)
                }
            }
        }
    }

}
