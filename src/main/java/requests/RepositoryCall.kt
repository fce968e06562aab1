/*
 * An RxJava Supplier that builds the reject request each time get is called.
 */
package requests

import app.credential.util.Base64Codec
import app.deps.ServiceHolder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_reject.FetchRejectSign

/**
 * Rejects the document (or, with isGroup 1, the group) rid with the given reason. The active
 * user's QR code is signed with the PIN and sent Base64-encoded beside it. Kind 1 is the reject.
 */
class RepositoryCall(
    val repository: ServiceHolder,
    val rid: String,
    val isGroup: Int,
    val reason: String?,
    val kind: Int,
) : Supplier<Single<StandardResponseBody>> {
    override fun get(): Single<StandardResponseBody> {
        // The active user and PIN are read at each get, not when the object is built.
        val user = repository.userPrefs.requireActiveUser()
        // sqr is the user's QR code signed with the PIN, then Base64-encoded.
        val sqr = Base64Codec.encode(repository.sqrGenerator.sign(user.qrCode, repository.pinCodeHolder.requirePinCode()))
        // The body carries the QR code, its signature, rid, isGroup and reason, which may be null.
        return repository.api.rejectSign(FetchRejectSign.Body(user.qrCode, sqr, rid, isGroup, reason))
    }
}
