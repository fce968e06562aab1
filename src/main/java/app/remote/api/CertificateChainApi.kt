package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_cert_chain.FetchCertificateChain
import me.sign.core.domain.remote.fetch.api_cert_chain.response.CertificateChainResponse

interface CertificateChainApi {
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("renew/")
    fun renewReleasedKey(@zb.a_2 body: FetchCertificateChain.ReNewReleasedKey): x5.j_2<StandardResponseBody>

    /**
     * Uses a different return wrapper from renewReleasedKey, so the two are not interchangeable at
     * call sites.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("chain/")
    fun fetchCertificateChain(@zb.a_2 body: FetchCertificateChain.ServerBody): wb.c_2<CertificateChainResponse>
}
