package app.contacts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto

/**
 * One key of a contact, the unit a recipient is chosen by: key id, role, title and position.
 */
@Parcelize
data class ContactItem(
    val key: String,
    val role: UserRoleTypeDto,
    val name: String,
    val position: String?
) : Parcelable
