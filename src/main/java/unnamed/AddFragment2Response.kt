/*
 * Moshi-mapped response with a required need_load_more flag and two optional payloads, noreq_info
 * and req_info, which default to null.
 */
package unnamed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

@JsonClass(generateAdapter = true)
data class AddFragment2Response(
    @Json(name = "need_load_more")
    val needLoadMore: Boolean,
    @Json(name = "noreq_info")
    val noreqInfo: FileNoreqResponse? = null,
    @Json(name = "req_info")
    val reqInfo: DocumentDto? = null,
)
