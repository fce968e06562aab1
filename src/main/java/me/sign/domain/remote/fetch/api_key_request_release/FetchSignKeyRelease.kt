/*
 * Holds two request bodies for signing a key release. Both use the short keys k, q, sq and sp, and
 * Body also carries sc.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSignKeyRelease {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "k")
        val keyId: Int,
        @Json(name = "q")
        val userQrCode: String,
        @Json(name = "sq")
        val signedQrB64: String,
        @Json(name = "sp")
        val signedPdfB64: String,
        @Json(name = "sc")
        val signedCrtB64: String,
    )

    /**
     * Body2 has the same keys as Body but no sc, and it declares q before k.
     */
    @JsonClass(generateAdapter = true)
    data class Body2(
        @Json(name = "q")
        val userQrCode: String,
        @Json(name = "k")
        val keyId: Int,
        @Json(name = "sq")
        val signedQrB64: String,
        @Json(name = "sp")
        val signedPdfB64: String,
    ) {
        // keyId comes first here, unlike in the constructor
        override fun hashCode(): Int {
            // Hashes the same four fields that the data-class equals compares, so equal values
            // hash alike. With keyId 1, the result starts at 1, and each step multiplies by 31 and
            // adds the next field's hash.
            var result = keyId.hashCode()
            result = 31 * result + userQrCode.hashCode()
            result = 31 * result + signedQrB64.hashCode()
            result = 31 * result + signedPdfB64.hashCode()
            return result
        }

        override fun toString(): String =
            "Body2(keyId=$keyId, userQrCode=$userQrCode, signedQrB64=$signedQrB64, signedPdfB64=$signedPdfB64)"
    }

}
