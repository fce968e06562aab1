/*
 * Describes an encrypted document read from JSON as id, name and download link, plus a local
 * isDecrypted flag that JSON mapping skips.
 */
package me.sign.core.domain.remote.fetch.api_docs.response.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class EncryptedDocumentDto(
    public val id: Int,
    public val name: String,
    @Json(name = "link")
    public val downloadLink: String,
    @Transient
    public val isDecrypted: Boolean = false
) : Parcelable {
    /**
     * Reads id, name, link and the flag as an int, in that order; a null string throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
}
