package app.contacts

import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto

/**
 * One key of a stored contact; kept inside ContactRecord.keys as Gson JSON.
 */
data class ContactKeyRecord(
    val id: String,
    val type: UserRoleTypeDto,
    val title: String,
    val position: String?
)
