/*
 * Moshi-mapped response whose required res key holds a list of file entries.
 */
package unnamed

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FragmentDocumentsNoreqResponse(val res: List<FileNoreqResponse>)
