/*
 * Callback selected by kind. Kind 0 receives the fetched key release requests and maps the status
 * of the one matching requestId to a screen event on the view model's state. Any other kind
 * receives a released auth certificate response, writes its certificate text to the auth
 * certificate storage directory and returns the response unchanged. The receiver must be a
 * ReleaseWaitingViewModel for kind 0 and an AuthCertificateUseCase otherwise, or the casts fail.
 */
package app.release

import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.credential.util.FileUtils
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import timber.log.Timber
import java.io.ByteArrayInputStream

/**
 * Kind 0 turns the key release requests into screen events; any other kind stores a released
 * auth certificate file.
 */
internal class KeyReleaseStatusHandler(
    val kind: Int,
    val requestId: Int,
    val receiver: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val keyReleaseRequestsDto = p1 as List<KeyReleaseRequestDto>
                val viewModel = receiver as ReleaseWaitingViewModel
                val keyReleaseRequestDto: KeyReleaseRequestDto? = keyReleaseRequestsDto.firstOrNull { it.id == requestId }
                Timber.d("rwf: vm: handleSigningsKeyRequestStatus: " + keyReleaseRequestDto?.status.toString())
                if (keyReleaseRequestDto != null) {
                    if (keyReleaseRequestDto.status == KeyRequestStatusDto.SIGNING_NEEDED) {
                        viewModel.getState().postEvent(FamiliarizationRequired(keyReleaseRequestDto.releasedKeyId, keyReleaseRequestDto))
                    } else if (keyReleaseRequestDto.status == KeyRequestStatusDto.OBTAINING) {
                        viewModel.getState().postEvent(CertificateIsReady(ReleaseType.SIGN))
                    } else {
                        // Any other status posts NoopEvent first and then the status text.
                        viewModel.getState().postEvent(NoopEvent.INSTANCE)
                        viewModel.getState().postEvent(CertificateInAnotherStatus(keyReleaseRequestDto.status.toString()))
                    }
                } else {
                    // No matching request is treated the same as OBTAINING: the sign certificate
                    // is reported ready.
                    viewModel.getState().postEvent(CertificateIsReady(ReleaseType.SIGN))
                }
                return Unit
            }
            else -> {
                val it = p1 as ReleasedAuthCertificateFileResponse
                val authCrtPrefs = (receiver as AuthCertificateUseCase).authCertificatePrefs
                val string = it.crtInBase64
                val charset = kotlin.text.Charsets.UTF_8
                // The Base64 text itself is stored as UTF-8 bytes, not decoded, under a file name
                // derived from requestId.
                val bytes = string.toByteArray(charset)

                val byteArrayInputStream: ByteArrayInputStream = bytes.inputStream()
                FileUtils.saveFile(AuthCertificateStore.certificateFileName(requestId), byteArrayInputStream, authCrtPrefs.getStorageDir())
                return it
            }
        }
    }
}
