/*
 * Sends each OkHttp logging line to Timber, re-indenting JSON objects by four spaces and falling
 * back to the raw text otherwise.
 */
package network.crypto

import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/** Custom pretty print Json logger */
class PrettyJsonLogger : HttpLoggingInterceptor.Logger {

    /**
     * Log call for OkHttp
     */
    override fun log(message: String) {
        if (message.startsWith("{", false) || message.startsWith("[", false)) {
            try {
                // Text starting with [ fails JSONObject parsing and is logged as is.
                val prettyPrintJson = JSONObject(message).toString(4)
                Timber.d(prettyPrintJson)
            } catch (e: JSONException) {
                Timber.d(message)
            }
        } else {
            Timber.d(message)
        }
    }
}
