/*
 * Holds one document waiting to be decrypted. DocForDecryptResponseJsonAdapter reads it from JSON,
 * and as a Parcelable it moves between Android components. writeToParcel and createFromParcel must
 * use the same field order: id, keyId, from, creationTimeInUnix, then a file count and each file's
 * own parcel data.
 */
package me.sign.domain.remote.fetch.api_docs.response

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import me.sign.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto

@JsonClass(generateAdapter = true)
data class DocForDecryptResponse(
        val id: Int,
        val keyId: Int,
        val from: String,
        val creationTimeInUnix: Long,
        val files: List<EncryptedDocumentDto>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<DocForDecryptResponse> {
        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; if the stored from
         * string is null, the !! throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): DocForDecryptResponse {
            val id = parcel.readInt()
            val keyId = parcel.readInt()
            val from = parcel.readString()!!
            val creationTimeInUnix = parcel.readLong()
            // Files are written as a count followed by each document's own parcel data
            val size = parcel.readInt()
            // The list is sized to the count up front; with size 2, two EncryptedDocumentDto
            // records are read one after the other from the current parcel position.
            val files = ArrayList<EncryptedDocumentDto>(size).apply {
                repeat(size) { add(EncryptedDocumentDto.CREATOR.createFromParcel(parcel)) }
            }
            return DocForDecryptResponse(id, keyId, from, creationTimeInUnix, files)
        }

        override fun newArray(size: Int): Array<DocForDecryptResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(keyId)
        parcel.writeString(from)
        parcel.writeLong(creationTimeInUnix)
        parcel.writeInt(files.size)
        // Each file writes its parcel data inline, so createFromParcel must read them with
        // EncryptedDocumentDto.CREATOR in the same sequence.
        files.forEach { it.writeToParcel(parcel, flags) }
    }

}
