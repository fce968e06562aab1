/*
 * Carries a list of DocumentDto through a Parcel by writing the list size followed by each
 * document, and rebuilds the list in the same order.
 */
package app.documents.detail

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

class DocumentsParcel(
    val documents: List<DocumentDto>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(documents.size)
        documents.forEach { doc ->
            doc.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentsParcel> {
            override fun createFromParcel(source: Parcel): DocumentsParcel {
                val list = mutableListOf<DocumentDto>()
                // The count must be read first to match writeToParcel. Each document is read with
                // its parcelize creator, so DocumentDto's own write and read must agree.
                val size = source.readInt()
                for (i in 0 until size) {
                    val doc = parcelableCreator<DocumentDto>().createFromParcel(source)
                    list.add(doc)
                }
                return DocumentsParcel(list)
            }

            override fun newArray(size: Int): Array<DocumentsParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
