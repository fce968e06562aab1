/*
 * Carries one encrypted-document record read from JSON by Moshi: a numeric id, a key id, a sender
 * string, a Unix creation time and a list of EncryptedDocumentDto files. It also flattens that
 * record into an Android Parcel by hand, so writeToParcel and CREATOR must stay in lockstep,
 * writing and reading fields in the same order with the file count before the files.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto

@JsonClass(generateAdapter = true)
data class DocForDecryptResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "kid") val keyId: Int,
    @Json(name = "from") val from: String,
    @Json(name = "date") val creationTimeInUnix: Long,
    @Json(name = "files") val files: List<EncryptedDocumentDto>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(keyId)
        parcel.writeString(from)
        parcel.writeLong(creationTimeInUnix)
        // The count goes first so createFromParcel knows how many entries to read; two files
        // become an int 2 followed by each file's own fields.
        files.apply {
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocForDecryptResponse> = object : Parcelable.Creator<DocForDecryptResponse> {
            override fun createFromParcel(parcel: Parcel): DocForDecryptResponse = DocForDecryptResponse(
                id = parcel.readInt(),
                keyId = parcel.readInt(),
                from = parcel.readString()!!,
                creationTimeInUnix = parcel.readLong(),
                files = mutableListOf<EncryptedDocumentDto>().apply {
                    // Builds exactly the counted number of DTOs, each via
                    // EncryptedDocumentDto(parcel), which must consume what its writeToParcel
                    // wrote.
                    this += List(parcel.readInt()) {
                        EncryptedDocumentDto(parcel)
                    }
                }
            )

            override fun newArray(size: Int): Array<DocForDecryptResponse?> = arrayOfNulls(size)
        }
    }
}
