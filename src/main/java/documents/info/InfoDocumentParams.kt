package documents.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

/**
 * The parcel holds the count first, then each document in list order.
 */
@Parcelize
data class InfoDocumentParams(
    val documents: ArrayList<DocumentDto>
) : Parcelable
