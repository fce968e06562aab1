/*
 * Carries one banner's image source and link, read from the JSON keys "image" and "link" by a
 * Moshi-generated adapter and passed between Android components as a Parcelable.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banners(
    @Json(name = BANNER_SOURCE_NAME)
    val imageSource: String,
    @Json(name = BANNER_LINK_NAME)
    val link : String
) : Parcelable {

    companion object {
        private const val BANNER_SOURCE_NAME = "image"
        private const val BANNER_LINK_NAME = "link"

        @JvmField
        val CREATOR: Parcelable.Creator<Banners> = object : Parcelable.Creator<Banners> {
            // Reads the fields in the order writeToParcel wrote them, imageSource then link;
            // reordering either side would silently swap the two values.
            override fun createFromParcel(parcel: Parcel): Banners = with(parcel) {
                Banners(
                    imageSource = readString()!!,
                    link = readString()!!
                )
            }

            override fun newArray(size: Int): Array<Banners?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(imageSource)
            writeString(link)
        }
    }

}
