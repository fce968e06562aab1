/*
 * Maps responses in the change-track and user-details steps around a stored int value. Kind 1
 * pairs value with a DocumentChangeTrackResponse, and kind 0 turns such a pair into a
 * ChangeTrackResult.
 */
package sign.flow

import me.sign.core.domain.remote.fetch.api_history.response.DocumentChangeTrackResponse
import user.details.UserDetails

class ResponseMapper(
    val value: Int,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                p1 as Pair<*, *>
                val changeTracks = (p1.second as DocumentChangeTrackResponse).res
                ChangeTrackResult(value, changeTracks)
            }
            1 -> {
                p1 as DocumentChangeTrackResponse
                val obj = value
                Pair(obj, p1)
            }
            else -> {
                p1 as UserDetails
                // Throws NullPointerException when no request exists for value.
                p1.keyRequestsBody.requestFor(value)!!
            }
        }
    }
}
