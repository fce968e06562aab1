/*
 * Builds the answer to an add-staff notification. call() takes the active user's QR code, signs it
 * with the held PIN and Base64-encodes the signature. It then sends the QR and signature with the
 * notification id and action through the API's addStaff call.
 */
package app.staff

import app.credential.util.Base64Codec
import app.dependencies2.SignedQrDependencies
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_notification.FetchAddStaffNotify
import java.util.concurrent.Callable

/**
 * Answers a staff notification: the active user's QR, signed with the PIN, goes with the
 * notification id and the chosen action. Only kind 4 is built.
 */
class AddStaffNotifyRequest(
    val dependencies: SignedQrDependencies,
    val notifyId: Int,
    val action: String,
    val kind: Int,
) : Callable<Single<StandardResponseBody>> {
    override fun call(): Single<StandardResponseBody> {
        val qr = dependencies.userPrefs.requireActiveUser().qrCode
        // The PIN is read when call() runs, so it must be held by then. The body carries the raw
        // QR next to its encoded signature.
        val signedQr = Base64Codec.encode(dependencies.signedQrGenerator.sign(qr, dependencies.pinCodeHolder.requirePinCode()))
        return dependencies.api.addStaff(FetchAddStaffNotify.Body(qr, signedQr, notifyId, action))
    }
}
