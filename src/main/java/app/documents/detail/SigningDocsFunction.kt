package app.documents.detail

import J5.b_2
import J5.d_2
import app.documents.DocumentsUploadFunction
import app.signing.SigningDocsSource

/**
 * Mode 0 starts signing presenter.docsReadyForSign and ignores p1; any other mode uploads the
 * documents passed in p1.
 */
class SigningDocsFunction(
    private val presenter: DocumentDetailPresenter,
    private val pageSize: Int,
    private val mode: Int,
) :
    Function1<List<*>, Any> {
    override fun invoke(p1: List<*>): Any {
        return when (mode) {
            0 -> {
                val state = DocumentState.SIGNING
                // The state is stored before the view renders it, so both hold SIGNING when
                // signing starts.
                presenter.uploadState = state
                presenter.view?.renderState(state)
                presenter.view?.setSigningInProgress(true)
                presenter.isLoading = false
                val documents = presenter.docsReadyForSign
                val useCase = presenter.signFilesUseCase
                d_2(
                    b_2(SigningDocsSource(documents, useCase, pageSize, 8), 0),
                    PresenterFunction(presenter, 11),
                    0,
                )
            }
            else -> {
                val fetchSendSignedFile = presenter.fetchSendSignedFile
                // User details are read on each call, so the upload uses the QR code stored at
                // that moment.
                val userDetails = presenter.userPrefs.requireActiveUser()
                d_2(
                    b_2(
                        DocumentsUploadFunction(
                            p1,
                            userDetails.qrCode,
                            pageSize,
                            fetchSendSignedFile,
                            0,
                        ),
                        0,
                    ),
                    PresenterFunction(presenter, 10),
                    0,
                )
            }
        }
    }

}
