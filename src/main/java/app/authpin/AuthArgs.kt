package app.authpin

import android.net.Uri

/**
 * What AuthFragment was opened with (push or share extras). -1, blank or "0" mean "not set".
 */
data class AuthArgs(
    val userId: Int?,
    val docId: Int?,
    val groupName: String,
    val requestId: Int?,
    val uris: List<Uri>?,
    val requestType: Int?,
)
