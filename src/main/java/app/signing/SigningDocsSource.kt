/*
 * Builds the Rx chain that signs a batch of documents with one released key. call() reads the
 * active user's QR code at once. Once the result is subscribed, the crypto key for that QR and key
 * id is fetched, the two decryptors run in turn to produce the private key, and the batch signer's
 * Single is flattened into the result.
 */
package app.signing

import crypto.FetchCryptoKey
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import signing.DocumentBatchSigner
import signing.PrivateKeyDecryptor
import signing.SigningDependencies
import signing.SymmetricKeyDecryptor
import java.util.concurrent.Callable

/**
 * Signing of [documents] with the released key [releasedKeyId]: the server's symmetric key is
 * fetched and unwrapped with the PIN, it unwraps the private key, and every document is signed.
 * The Single gives one SignResult per document, in list order.
 */
class SigningDocsSource(
    val documents: ArrayList<DocumentDto>,
    val deps: SigningDependencies,
    val releasedKeyId: Int,
    val kind: Int,
) : Callable<Single<*>> {
    override fun call(): Single<*> {
        val qrCode = deps.userPrefs.requireActiveUser().qrCode
        // Each step gets the previous step's output. An error in any step ends the Single with
        // that error, and the later steps never run.
        return Single.fromCallable(FetchCryptoKey(qrCode, releasedKeyId, 3, deps.fetchCryptoKey))
            .map(SymmetricKeyDecryptor(deps, releasedKeyId))
            .map(PrivateKeyDecryptor(deps, releasedKeyId))
            .flatMap { privateKey -> DocumentBatchSigner(documents, deps, releasedKeyId)(privateKey) as Single<*> }
    }
}
