package documents.info

import android.os.Parcel
import android.os.Parcelable
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import parcels.ParcelCreator

data class InfoDocumentParams(
    val documents: ArrayList<DocumentDto>
) : Parcelable {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreator(13) as Parcelable.Creator<InfoDocumentParams>
    }

    override fun describeContents() = 0
    /**
     * Writes the count first, then each document in list order. Whatever reads the parcel must
     * take them in this same order.
     */
    override fun writeToParcel(target: Parcel, flags: Int) {
        target.writeInt(documents.size)
        documents.forEach { doc ->
            doc.writeToParcel(target, flags)
        }
    }
}
