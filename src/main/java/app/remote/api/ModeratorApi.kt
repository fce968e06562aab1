package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_moderator.FetchModeratorUserActivation
import me.sign.core.domain.remote.fetch.api_moderator.response.UserActivationCertificateResponse
import me.sign.core.domain.remote.fetch.api_notification.FetchAddStaffNotify

interface ModeratorApi {
    /**
     * Answers with UserActivationCertificateResponse rather than StandardResponseBody, unlike
     * addstaff/.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("moddoappr/")
    fun activateUser(@zb.a_2 body: FetchModeratorUserActivation.Body): x5.j_2<UserActivationCertificateResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("addstaff/")
    fun addStaff(@zb.a_2 body: FetchAddStaffNotify.Body): x5.j_2<StandardResponseBody>
}
