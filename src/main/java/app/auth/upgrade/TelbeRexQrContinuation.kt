package app.auth.upgrade

import app.registration2.RegistrationViewModel
import app.user.model.User
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchTelbeRexCrt
import timber.log.Timber

/**
 * Sends only the QR code, in the body type without a CSR.
 */
internal suspend fun TelbeRexRepository.upgradeWithQrRequest(user: User) = run {
    Timber.d("telbeRex: call with qr")
    fetchTelbeRexCrt.fetchTelbeRexCrt.upgradeWithQr(
        FetchTelbeRexCrt.BodyWithEmptyCsr(
            user.qrCode
        )
    )
}

/**
 * returns response from qr
 */
internal suspend fun TelbeRexRepository.upgradeWithQrBody(user: User) = run {
    // Builds the same request as upgradeWithQrRequest.
    Timber.d("telbeRex: call with qr")
    fetchTelbeRexCrt.fetchTelbeRexCrt.upgradeWithQr(
        FetchTelbeRexCrt.BodyWithEmptyCsr(
            user.qrCode
        )
    )
}

internal suspend fun RegistrationViewModel.requestByCode(code: String) =
    codeRequestRepository.api.request(code)
