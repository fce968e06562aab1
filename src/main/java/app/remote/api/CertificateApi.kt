package app.remote.api

import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse
import okhttp3.ResponseBody

interface CertificateApi {
    @zb.f("crt/")
    @zb.k_2("Content-Type: text/plain")
    fun getServerCrt(): x5.j_2<ResponseBody>

    /**
     * Sends three named fields instead of a body object. curtime is a Long, and version an Int.
     */
    @zb.e_2
    @zb.o_2("checkcrt/")
    fun checkServerCrt(
        @zb.c_2("hash") serverCertificateHash: String,
        @zb.c_2("version") version: Int,
        @zb.c_2("curtime") curtime: Long,
    ): x5.j_2<CheckServerCrtResponse>
}
