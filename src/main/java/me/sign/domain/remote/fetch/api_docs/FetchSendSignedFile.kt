/*
 * Data classes for the JSON bodies that send signatures, with Moshi's @Json names mapping each
 * property to a short wire key. Body carries one signed file with its key id and time.
 * BodySignArray carries the shared qr, key and curtime once, plus a list of SingleSignBody
 * entries, one per file. @JsonClass(generateAdapter = true) makes Moshi serialize each class
 * through its generated adapter.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSendSignedFile {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name="qr")
        val userQr: String,

        @Json(name="sid")
        val fileId: Int,

        @Json(name="key")
        val signingKeyId: Int,

        @Json(name="hash")
        val fileHash: String,

        @Json(name="raw")
        val rawSignB64: String,

        @Json(name="p7")
        val pkcsSignB64: String,

        @Json(name="curtime")
        val curtime: Long
    )

    @JsonClass(generateAdapter = true)
    data class BodySignArray(

    	@Json(name = "qr")
    	val userQr: String,

    	@Json(name = "key")
    	val signingKeyId: Int,

    	@Json(name = "curtime")
    	val curtime: Long,

    	@Json(name = "signs")
    	val signs: List<SingleSignBody>
    	)

    /**
     * One file's entry inside BodySignArray.signs; it has no qr, key or curtime of its own.
     */
    @JsonClass(generateAdapter = true)
    data class SingleSignBody(

    	@Json(name = "hash")
    	val fileHash: String,

    	@Json(name = "sid")
    	val fileId: Int,

    	@Json(name = "raw")
    	val rawSignB64: String,

    	@Json(name = "p7")
    	val pkcsSignB64: String
    	) {

        // Hash and string form list fileId before fileHash, unlike the constructor.
        override fun hashCode(): Int {
            // Each step multiplies by 31 and adds the next field's hash. equals is still the
            // data-class one over all four fields, so equal entries get equal hashes.
            var result = fileId.hashCode()
            result = result * 31 + fileHash.hashCode()
            result = result * 31 + rawSignB64.hashCode()
            return result * 31 + pkcsSignB64.hashCode()
        }

        /**
         * The string includes both signature strings in full.
         */
        override fun toString(): String =
            "SingleSignBody(fileId=$fileId, fileHash=$fileHash, rawSignB64=$rawSignB64, pkcsSignB64=$pkcsSignB64)"
    }
}
