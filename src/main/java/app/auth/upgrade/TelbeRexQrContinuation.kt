/*
 * Provides suspend helpers that send QR-only upgrade requests with an empty CSR, plus a
 * registration call by code.
 */
package app.auth.upgrade

import app.registration2.RegistrationViewModel
import user.details.UserDetails
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchTelbeRexCrt
import timber.log.Timber

/**
 * Sends the same request as upgradeWithQrBody: a body that holds only the user's QR code.
 */
internal suspend fun TelbeRexUseCase.upgradeWithQrRequest(user: UserDetails) = run {
    Timber.d("telbeRex: call with qr")
    fetchTelbeRexCrt.fetchTelbeRexCrt.upgradeAuthCertificate(
        FetchTelbeRexCrt.BodyWithEmptyCsr(
            user.qrCode
        )
    )
}

/**
 * returns response from qr
 */
internal suspend fun TelbeRexUseCase.upgradeWithQrBody(user: UserDetails) = run {
    Timber.d("telbeRex: call with qr")
    fetchTelbeRexCrt.fetchTelbeRexCrt.upgradeAuthCertificate(
        FetchTelbeRexCrt.BodyWithEmptyCsr(
            user.qrCode
        )
    )
}

/**
 * Passes the code to registerByUrl unchanged and returns its result as it is.
 */
internal suspend fun RegistrationViewModel.requestByCode(code: String) =
    registration.registrationApi.registerByUrl(code)
