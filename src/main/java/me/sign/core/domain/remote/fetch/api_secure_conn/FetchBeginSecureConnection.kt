/*
 * Request body data class serialized through Moshi's generated adapter: three required strings,
 * platform and deviceName defaulted from a constant and Build fields, and nullable huaweiSmsHash
 * and token, where only huaweiSmsHash has a default.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import android.os.Build
import com.squareup.moshi.JsonClass
import app.documents.picker.CommonHelpers

class FetchBeginSecureConnection {

    @JsonClass(generateAdapter = true)
    data class Body(
        val qr: String,
        val cryptoSignedQr: String,
        val csrRequest: String,

        val platform: String = "android",
        val deviceName: String = CommonHelpers.concatTwo(Build.MANUFACTURER, Build.PRODUCT),

        val huaweiSmsHash: String? = null,
        val token: String?,

    )
}
