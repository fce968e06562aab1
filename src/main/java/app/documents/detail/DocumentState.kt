/*
 * Pairs each detail-screen state with the string resource its label shows: ready to sign a
 * document or a pack, signing, rejected, loading, uploading or upload failed.
 */
package app.documents.detail

import me.sign.R

/**
 * State of the document detail screen; [textRes] is the text its label shows.
 */
enum class DocumentState(val textRes: Int) {
    READY_FOR_SIGN_DOC(R.string.document_state_sign_doc),
    READY_FOR_SIGN_PACK(R.string.document_state_sign_pack),
    SIGNING(R.string.document_state_signing),
    REJECT(R.string.document_state_reject),
    LOADING(R.string.document_state_loading),
    UPLOADING(R.string.document_state_uploading),
    UPLOAD_ERROR(R.string.document_state_upload_error),
}
