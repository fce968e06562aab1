/*
 * OkHttp interceptor that formats one header name and value from resources once, at construction,
 * and adds them to every request passing through it.
 */
package network.headers

import me.sign.R
import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(context: Context) : Interceptor {

    val headerName: String
    val headerValue: String

    init {
        headerValue = String.format(
            context.getString(R.string.user_agent_pattern),
            "2-4-11 (37831)",
            "android",
            Build.VERSION.SDK_INT.toString(),
            Build.MANUFACTURER + " " + Build.MODEL,
            "googleApplication"
        ) + " "
        headerName = context.getString(R.string.user_agent_header)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // addHeader appends, so a header of the same name already on the request is kept as well.
        builder.addHeader(headerName, headerValue)
        return chain.proceed(builder.build())
    }
}
