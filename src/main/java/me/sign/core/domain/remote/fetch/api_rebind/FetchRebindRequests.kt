/*
 * Request body for the rebind call: a required phone, nullable sms and token, and a platform and
 * device name that take defaults when not given.
 */
package me.sign.core.domain.remote.fetch.api_rebind

import android.os.Build
import app.documents.picker.CommonHelpers
import com.squareup.moshi.JsonClass

class FetchRebindRequests {

    @JsonClass(generateAdapter = true)
    data class Body(
        val phone: String,
        val sms: String? = null,
        val token: String?,
        val platform: String = "android",
        val deviceName: String = CommonHelpers.concatTwo(Build.MANUFACTURER, Build.PRODUCT)
    )

}
