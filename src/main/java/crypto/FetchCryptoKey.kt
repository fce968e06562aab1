/*
 * A Callable that runs the symmetric-key request synchronously on whichever thread calls it.
 */
package crypto

import app.documents.FragmentDependencies
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey.GetSymmetricKeyBody
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import java.util.concurrent.Callable

/**
 * Asks the server for the encrypted symmetric key of the released key [releasedKeyId]. The body's
 * file hashes are left at an empty list.
 */
class FetchCryptoKey(
    val qrCode: String,
    val releasedKeyId: Int,
    val kind: Int,
    val deps: FragmentDependencies,
) : Callable<EncryptedSymmetricKeyResponse> {
    /**
     * blockingGet waits for the Single and rethrows its error, so call() blocks the calling thread
     * until the server answers or the request fails.
     */
    override fun call(): EncryptedSymmetricKeyResponse =
        deps.api.getSymmetricKey(GetSymmetricKeyBody(qrCode, releasedKeyId, emptyList())).blockingGet()
}
