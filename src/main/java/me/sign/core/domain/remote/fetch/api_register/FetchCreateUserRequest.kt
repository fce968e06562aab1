/*
 * Request body for creating a user: a required qr, nullable password, SMS code and token, plus a
 * platform and device name that default when omitted.
 */
package me.sign.core.domain.remote.fetch.api_register

import android.os.Build
import app.documents.picker.CommonHelpers
import com.squareup.moshi.JsonClass

class FetchCreateUserRequest {
    @JsonClass(generateAdapter = true)
    data class Body(
        val qr:String,
        val password:String?,
        val userSmsCode:String?,
        val token:String?,
        val platform: String = "android",
        val deviceName: String = CommonHelpers.concatTwo(Build.MANUFACTURER, Build.PRODUCT)

    )
}
