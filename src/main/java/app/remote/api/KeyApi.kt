package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchSignKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.response.ReleasedKeyCertificateFilesNewResponse
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchCrt
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchDeleteKeys
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchRenameKeys
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchUpdateEncryptionKeys
import retrofit2.Response

interface KeyApi {
    /**
     * signkey2 and endkey2 have no trailing slash, unlike the other paths. The requested URL
     * differs by that slash, so keep them as written.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("signkey2")
    suspend fun signKeyRelease(@zb.a_2 body: FetchSignKeyRelease.Body2): Response<SignKeyCompanyNewResponse>

    /**
     * key/ serves three calls. reEncryptKey and reEncryptKeyAsync send the same body, and
     * getSymmetricKey sends another. None of them has the Content-Type: text/plain line.
     */
    @zb.o_2("key/")
    suspend fun reEncryptKey(@zb.a_2 body: FetchCryptoKey.ReEncryptSymmetricKeyBody): Response<EncryptedSymmetricKeyResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("fetchcrt/")
    fun fetchCrt(@zb.a_2 body: FetchCrt.Body): x5.e_2<SignKeyCompanyNewResponse>

    @zb.o_2("key/")
    fun getSymmetricKey(@zb.a_2 body: FetchCryptoKey.GetSymmetricKeyBody): x5.j_2<EncryptedSymmetricKeyResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("dkeys/")
    fun deleteKeys(@zb.a_2 body: FetchDeleteKeys.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("csr2pdf/")
    suspend fun csrToPdf(@zb.a_2 body: FetchBeginKeyRelease.BodyPDFOfCSR): Response<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("addkey/")
    fun addKeyRelease(@zb.a_2 body: FetchBeginKeyRelease.Body): x5.j_2<StandardResponseBody>

    /**
     * Non-suspend twin of reEncryptKey, with the same path, body and response type.
     */
    @zb.o_2("key/")
    fun reEncryptKeyAsync(@zb.a_2 body: FetchCryptoKey.ReEncryptSymmetricKeyBody): x5.j_2<EncryptedSymmetricKeyResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("rkeys/")
    fun renameKeys(@zb.a_2 body: FetchRenameKeys.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("keypass/")
    fun updateEncryptionKeys(@zb.a_2 body: FetchUpdateEncryptionKeys.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("endkey2")
    suspend fun endKeyRelease(@zb.a_2 body: FetchEndKeyRelease.Body): Response<ReleasedKeyCertificateFilesNewResponse>
}
