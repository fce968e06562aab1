/*
 * Moshi-mapped response whose res key holds a list of untyped, nullable elements.
 */
package unnamed

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FragmentDocumentsResponse(val res: List<Any?>)
