package signing

import io.reactivex.rxjava3.core.Observable
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

/**
 * Signs all documents in list order with one private key, producing one SignResult per document.
 */
class DocumentBatchSigner(
    private val documents: ArrayList<DocumentDto>,
    private val deps: SigningDependencies,
    private val releasedKeyId: Int
) : (ByteArray) -> Any {

    // Signs every document with the decrypted private key and collects the results into a list
    override fun invoke(privateKey: ByteArray): Any =
        Observable.fromIterable(documents)
            .map(DocumentSigner(deps, releasedKeyId, privateKey)::invoke)
            .toList()
}
